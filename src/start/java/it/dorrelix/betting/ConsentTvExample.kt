package it.dorrelix.betting

import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvParentContainerFragment
import events.EventData
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import localserver.LocalServer
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * `./start example consent-tv {}`: the consent SDK's TV screens as a TV app shows them. The SDK loads its data from
 * the consent server's replacement (as in "consent"), its UI mode is TV (OT_UI_MODE_TYPE 101), and its container is
 * shown on a host activity in a TV configuration (960x540 dp, not in touch mode) for each round of D-pad keys
 * ({"rounds": ["right select", ...]}, key names up/down/left/right/select/back). Prints each screen it reaches with its
 * view tree, each key with the view it leaves focused, the UI events, and the stored consent after each round.
 */
object ConsentTvExample {
    /** The D-pad keys of the consent-tv example by name. */
    val dpadKeys = mapOf(
        "up" to KeyEvent.KEYCODE_DPAD_UP, "down" to KeyEvent.KEYCODE_DPAD_DOWN, "left" to KeyEvent.KEYCODE_DPAD_LEFT,
        "right" to KeyEvent.KEYCODE_DPAD_RIGHT, "select" to KeyEvent.KEYCODE_DPAD_CENTER, "back" to KeyEvent.KEYCODE_BACK
    )

    /** Each round of the consent-tv example: the D-pad keys pressed once the banner shows. */
    private val tvRounds = listOf(
        // Manage Preferences opens the preference center. Performance's consent is turned on in its details
        // pane; its SDK list opens, filtered by purpose (the first one chosen and applied), and closes; its
        // illustrations open and close. Partners opens the IAB vendor list, filtered to the Google vendors, and
        // closes; the notice's privacy policy shows as a QR code and closes; then the choices are confirmed.
        "right right select down down down select select " +
            "down select down right right right right select down select down down down down right select back " +
            "down select back up up left up up select select " +
            "up right select down select down down select left select " +
            "left up select select back right select",
        // Allow All, then Reject All, then the close icon.
        "select", "right select", "up select"
    )

    fun run(args: JSONObject) {
        val folder = kotlin.io.path.createTempDirectory("consentdata").toFile()
        File("stubs/consentdata").copyRecursively(folder)
        File("src/main/res/drawable/logo.png").copyTo(File(folder, "logo.png")) // the banner's logo, at its path
        val server = LocalServer(folder, false)
        val qualifiers = RuntimeEnvironment.getQualifiers()
        RuntimeEnvironment.setQualifiers("+w960dp-h540dp-land-television")
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        try {
            OTCustomConfigurator.proxyDomain = server.url("").trimEnd('/')
            val controller = Robolectric.buildActivity(ConsentHostActivity::class.java).setup()
            val host = controller.get()
            val sdk = OTPublishersHeadlessSDK(host)
            val loaded = CountDownLatch(1)
            sdk.fetchConsentData { success -> println("  consent data loaded: $success"); loaded.countDown() }
            loaded.await(10, TimeUnit.SECONDS)
            ActiveProfilePreferences.current(host).edit().putInt("OT_UI_MODE_TYPE", 101).commit()
            val rounds = args.optJSONArray("rounds")?.let { list -> (0 until list.length()).map { list.getString(it) } } ?: tvRounds
            val preferences = ActiveProfilePreferences.current(host)
            for (keys in rounds) {
                println("  TV mode: ${com.bumptech.glide.e.Z(host)}")
                // The first round starts as after a profile switch: the preference center's data is to be fetched
                // again, so Manage Preferences settles a pending consent log and loads the data before it opens.
                if (keys === rounds.first()) preferences.edit().putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true).commit()
                val container = TvParentContainerFragment()
                container.eventHandler = object : UiEventListener() {
                    override fun onEvent(event: EventData) = println("  UI event ${event.code}${event.label?.let { " $it" } ?: ""}")
                }
                container.initMode = 0
                container.show(host.supportFragmentManager, "OT_TV_CONTAINER")
                var screen = showScreen("")
                for (key in keys.split(" ")) {
                    pressKey(dpadKeys.getValue(key))
                    val loading = topDialog()?.findViewById<View>(R.id.tvBannerProgressBar)
                    val end = System.currentTimeMillis() + 10000
                    if (loading?.isShown == true) println("  loading the preference center's data")
                    while (loading?.isShown == true && System.currentTimeMillis() < end) Start.idle(20)
                    println("  key $key -> ${topDialog()?.window?.decorView?.findFocus()?.let { describeView(it) } ?: "no focus"}")
                    screen = showScreen(screen)
                }
                Thread.sleep(300)
                Start.idle(300)
                ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().forEach { it.dismiss() }
                Start.idle(100)
                val groups = listOf("C0001", "C0002", "C0004", "C0005").joinToString { "$it=${sdk.getConsentStatusForGroupId(it)}" }
                val sdks = listOf("sdk-session", "sdk-analytics", "sdk-replay", "sdk-offers").joinToString { "$it=${sdk.getConsentStatusForSDKId(it)}" }
                println("  stored consent: $groups; $sdks")
            }
            controller.pause().stop().destroy()
        } finally {
            OTCustomConfigurator.proxyDomain = null
            RuntimeEnvironment.setQualifiers(qualifiers)
            server.stop()
        }
    }

    /** The topmost dialog that shows. */
    fun topDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    private fun describeView(view: View): String {
        val id = if (view.id != View.NO_ID) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        return view.javaClass.simpleName + id + text
    }

    /** Prints the topmost TV screen with its view tree when it is not [shown] any more; returns its name. */
    private fun showScreen(shown: String): String {
        Start.idle(100)
        val dialog = topDialog() ?: return "".also { if (shown.isNotEmpty()) println("  consent UI closed") }
        val fragments = (dialog.ownerActivity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
        fun owner(list: List<Fragment>): Fragment? = list.firstNotNullOfOrNull { fragment ->
            owner(fragment.childFragmentManager.fragments) ?: fragment.takeIf { (it as? DialogFragment)?.dialog === dialog }
        }
        val dialogFragment = owner(fragments)
        val inner = dialogFragment?.childFragmentManager?.findFragmentById(R.id.tv_main_container)
        val name = listOfNotNull(dialogFragment, inner).joinToString(" > ") { it.javaClass.simpleName }
        if (name != shown) {
            println("  screen $name:")
            Start.printTree(dialog.window!!.decorView, 2)
        }
        return name
    }

    /** A D-pad key press on the topmost TV screen, as the device delivers it: down, then up; arrows move focus. */
    fun pressKey(code: Int) {
        val dialog = topDialog() ?: return
        val direction = mapOf(
            KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
            KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT
        )[code]
        if (!dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)) && direction != null) {
            dialog.window!!.decorView.findFocus()?.focusSearch(direction)?.requestFocus(direction)
        }
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        Start.idle(50)
    }
}
