package app.telemetry

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.flags.FeatureFlags
import app.prefs.PreferenceKey
import app.session.ClientModeModule
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.OverlayService
import com.solraren.android.analytics.internal.features.clientmode.ui.tutorial.ClientModeTutorialActivity
import com.solraren.android.internal.features.initialize.SolrarenModule
import it.dorrelix.betting.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The client mode's overlay: its snapshot button, the snapshot's dialog, and its reject button. */
@RunWith(RobolectricTestRunner::class)
class OverlayTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var service: OverlayService
    /** Kept for the test's length: the preferences hold its activation listener only weakly. */
    private lateinit var module: ClientModeModule
    private val overlay get() = service.overlayLayoutManager
    private val dialog get() = overlay.dialog
    private val buttonShown get() = overlay.fabLayout.visibility == View.VISIBLE

    @Before
    fun trackTheResumedActivity() {
        SolrarenModule.b = null
        SolrarenModule.b(app)
    }

    @After
    fun forgetTheSdk() {
        FeatureFlags.instance = null
    }

    private fun showScreen(content: View) =
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(content)

    private fun startOverlay() {
        service = Robolectric.buildService(OverlayService::class.java).create().get()
    }

    private fun tapTheButton() {
        overlay.fabLayout.findViewById<View>(R.id.overlay_fab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OverlayViewModel.SETTLE_MILLIS + 100))

    private fun text(id: Int) = dialog.view.findViewById<TextView>(id).text.toString()

    @Test
    fun theClientModeShowsTheButtonWhoseTapTakesTheScreensSnapshotBehindItsDialog() {
        showScreen(TextView(app).apply { text = "Odds" })
        FeatureFlags.getInstance(app).preferencesStore.putBoolean(PreferenceKey.CLIENT_MODE_ACTIVATION_STATE, true)
        module = ClientModeModule(app).also { it.start() }
        assertEquals(OverlayService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        startOverlay()
        assertTrue(overlay.fabLayout.isAttachedToWindow && buttonShown)

        tapTheButton()
        assertTrue(dialog.showing)
        assertEquals(app.getString(R.string.floating_button_dialog_title), text(R.id.overlay_dialog_title))
        assertEquals(app.getString(R.string.dialog_reject_button), text(R.id.overlay_dialog_primary))
        assertFalse(buttonShown)
        settle()
        assertTrue(service.viewModel.lastSnapshot.toString().contains("\"text\":\"Odds\""))
        assertFalse(dialog.showing)
        assertTrue(buttonShown)

        FeatureFlags.getInstance(app).preferencesStore.putBoolean(PreferenceKey.CLIENT_MODE_ACTIVATION_STATE, false)
        assertEquals(OverlayService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }

    @Test
    fun theDialogsRejectButtonDropsTheSnapshot() {
        showScreen(TextView(app).apply { text = "Odds" })
        startOverlay()
        tapTheButton()
        dialog.view.findViewById<View>(R.id.overlay_dialog_primary).performClick()
        settle()
        assertNull(service.viewModel.lastSnapshot)
        assertFalse(dialog.showing)
        assertTrue(buttonShown)
    }

    @Test
    fun aLongSnapshotIsExplainedTheFirstTimeOnly() {
        val list = LinearLayout(app).apply { orientation = LinearLayout.VERTICAL }
        repeat(40) { list.addView(TextView(app).apply { text = "Match $it"; height = 100 }) }
        showScreen(ScrollView(app).apply { addView(list) })
        startOverlay()
        tapTheButton()
        assertEquals(ClientModeTutorialActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertFalse(dialog.showing)
        assertTrue(buttonShown)
        tapTheButton()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(dialog.showing)
        settle()
        assertTrue(service.viewModel.lastSnapshot.toString().contains("Match 39"))
        // The offered scroll view's long screenshot follows: its 40 rows of 100 px in one image.
        val end = System.currentTimeMillis() + 5000
        while (service.viewModel.prefetchRepository.snapshot == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(4000, service.viewModel.prefetchRepository.snapshot!!.children!![0].style.getInt("height"))
    }

    @Test
    fun aDragMovesTheButtonAndTakesNoSnapshot() {
        showScreen(TextView(app).apply { text = "Odds" })
        startOverlay()
        val button = overlay.fabLayout.findViewById<View>(R.id.overlay_fab)
        val time = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 40f)) {
            button.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 20f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(-30, overlay.buttonManager.layoutParams.x)
        assertFalse(dialog.showing)
        assertTrue(buttonShown)
    }
}
