package app.telemetry

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import app.features.Feature
import app.flags.FeatureFlags
import app.prefs.PreferenceKey
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.OverlayService
import com.solraren.android.analytics.internal.features.clientmode.ui.settings.SettingsActivity
import it.dorrelix.betting.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The client mode's developer settings: a feature flag's toggle, and a seek bar that moves by steps. */
@RunWith(RobolectricTestRunner::class)
class DeveloperSettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val store get() = FeatureFlags.getInstance(app).preferencesStore

    @After
    fun forgetTheSdk() {
        FeatureFlags.instance = null
    }

    private fun openSettings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun theLightProcessFlagToggledInTheSettingsShowsOrHidesTheOverlayButtonsSecondPart() {
        FeatureFlags.getInstance(app).configuration.saveConfig(
            """{"projectConfiguration": {"android": {"featureFlags": ["heatmap", "${Feature.ANDROID_VIEW_TO_VIEW_LIGHT_PROCESS}"]}}}""",
        )
        val settings = openSettings()
        settings.findViewById<CompoundButton>(R.id.overrideFeatureFlagsSwitch).isChecked = true
        val flags = settings.findViewById<ViewGroup>(R.id.stickyContainer)
        val boxes = (0 until flags.childCount).map { flags.getChildAt(it) as CheckBox }
        val lightProcess = boxes.single { it.text == Feature.ANDROID_VIEW_TO_VIEW_LIGHT_PROCESS }
        for (on in listOf(true, false)) {
            boxes.forEach { it.isChecked = true }
            lightProcess.isChecked = on
            val stored = store.preferences.getStringSet(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_STATES.name, null)
            assertEquals(if (on) setOf("heatmap", Feature.ANDROID_VIEW_TO_VIEW_LIGHT_PROCESS) else setOf("heatmap"), stored)
            val overlay = Robolectric.buildService(OverlayService::class.java).create().get()
            shadowOf(Looper.getMainLooper()).idle()
            val secondPart = overlay.overlayLayoutManager.fabLayout.findViewById<View>(R.id.pdfx_container)
            assertEquals(if (on) View.VISIBLE else View.GONE, secondPart.visibility)
            overlay.onDestroy()
        }
    }

    @Test
    fun aSeekBarSettingMovesByItsStepAndIsStoredAndShownWhenLetGo() {
        val settings = openSettings()
        val seekBar = settings.findViewById<SeekBar>(R.id.uiThreadUsageSeekBar)
        seekBar.progress = 13
        assertEquals(10, seekBar.progress)
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        assertEquals(10, store.getInt(PreferenceKey.DEVELOPER_SESSION_REPLAY_MAXIMUM_USAGE_ON_UI_THREAD_IN_MILLI_SEC, 0))
        assertEquals("10", settings.findViewById<TextView>(R.id.uiThreadUsageValue).text.toString())
    }
}
