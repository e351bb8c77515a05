package app.telemetry

import android.content.Intent
import android.net.Uri
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.flags.FeatureFlags
import app.prefs.PreferenceKey
import com.solraren.android.analytics.internal.features.clientmode.ui.developer.DeveloperActivationActivity
import com.solraren.android.analytics.internal.features.deeplink.DeepLinkActivity
import it.dorrelix.betting.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The analytics SDK's client mode: its activation link and activation by hand. */
@RunWith(RobolectricTestRunner::class)
class ClientModeTest {
    private val store get() = FeatureFlags.getInstance(RuntimeEnvironment.getApplication()).preferencesStore
    private val clientMode get() = store.getBoolean(PreferenceKey.CLIENT_MODE_ACTIVATION_STATE, false)

    private fun open(link: String) =
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    @After
    fun forgetTheSdk() {
        FeatureFlags.instance = null
    }

    @Test
    fun theActivationLinkTurnsTheClientModeOnAndOff() {
        assertTrue(open("solraren://clientmode").isFinishing)
        assertTrue(clientMode)
        open("solraren://clientmode?enabled=false")
        assertFalse(clientMode)
    }

    @Test
    fun aLinkTypedInTheActivationScreenIsOpenedAsTheDeepLinkAndOnlyAClientModeLinkActivates() {
        for ((typed, activates) in listOf("https://example.org/clientmode" to false, " solraren://clientmode " to true)) {
            val screen = Robolectric.buildActivity(DeveloperActivationActivity::class.java).setup().get()
            val field = screen.findViewById<EditText>(R.id.developer_activation_link)
            field.setText(typed)
            field.onEditorAction(EditorInfo.IME_ACTION_GO)
            val opened = shadowOf(screen).nextStartedActivity
            assertEquals(DeepLinkActivity::class.java.name, opened.component?.className)
            assertTrue(screen.isFinishing)
            Robolectric.buildActivity(DeepLinkActivity::class.java, opened).setup()
            assertEquals(typed, activates, clientMode)
        }
    }

    @Test
    fun theActivateButtonSubmitsTheTypedLink() {
        val screen = Robolectric.buildActivity(DeveloperActivationActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.developer_activation_link).setText("solraren://clientmode")
        screen.findViewById<android.widget.Button>(R.id.developer_activation_go).performClick()
        Robolectric.buildActivity(DeepLinkActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        assertTrue(clientMode)
    }
}
