package it.dorrelix.betting

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import app.features.Feature
import app.prefs.PreferenceKey
import com.solraren.android.analytics.internal.features.clientmode.ui.settings.SettingsActivity
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.OverlayService
import com.solraren.android.analytics.internal.features.deeplink.DeepLinkActivity
import app.telemetry.OverlayViewModel
import java.time.Duration
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The analytics SDK's client mode (after `solraren start`): its activation link {"link"} is opened as the system
 * opens a deep link, which shows the overlay's snapshot button over the app; a tap on it shows the snapshot
 * dialog, whose reject button {"reject": true} drops the snapshot; else the snapshot of MainActivity's views is
 * taken. {"lightProcess": true|false} first turns the developer settings' feature flag override on and toggles the
 * flag "android_view_to_view_light_process" there, which shows or hides the button's second part.
 */
object ClientModeExample {
    fun run(args: JSONObject) {
        if (args.has("lightProcess")) toggleLightProcess(args.getBoolean("lightProcess"))
        val link = args.optString("link", "solraren://clientmode")
        println("deep link $link")
        // The link's activity opens over the app and closes; the app's activity comes back.
        Start.hostController?.pause()
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().pause().stop().destroy()
        Start.hostController?.resume()
        Start.idle(200)
        val service = Start.services[OverlayService::class.java.name] as OverlayService?
            ?: return println("no overlay: the client mode is off, or the analytics SDK is not started")
        val overlay = service.overlayLayoutManager
        println("overlay button:")
        Start.printTree(overlay.fabLayout, 1)
        val before = service.viewModel.lastSnapshot
        overlay.fabLayout.findViewById<View>(R.id.overlay_fab).performClick()
        Start.idle(100)
        println("snapshot dialog${if (overlay.dialog.showing) "" else " (not shown)"}:")
        Start.printTree(overlay.dialog.view, 1)
        if (args.optBoolean("reject")) {
            println("reject")
            overlay.dialog.view.findViewById<View>(R.id.overlay_dialog_primary).performClick()
        }
        // The snapshot waits for the screen to settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OverlayViewModel.SETTLE_MILLIS + 100))
        Start.idle(100)
        val snapshot = service.viewModel.lastSnapshot
        println(if (snapshot == null || snapshot === before) "no snapshot taken" else "snapshot: $snapshot")
        println("dialog ${if (overlay.dialog.showing) "shown" else "dismissed"}; overlay button:")
        Start.printTree(overlay.fabLayout, 1)
    }

    /** The user opens the developer settings, switches the flag override on and (un)checks the light process flag. */
    private fun toggleLightProcess(on: Boolean) {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<CompoundButton>(R.id.overrideFeatureFlagsSwitch).isChecked = true
        val flags = settings.findViewById<ViewGroup>(R.id.stickyContainer)
        val box = (0 until flags.childCount).map { flags.getChildAt(it) as CheckBox }
            .firstOrNull { it.text == Feature.ANDROID_VIEW_TO_VIEW_LIGHT_PROCESS }
            ?: return println("the project's configuration has no flag ${Feature.ANDROID_VIEW_TO_VIEW_LIGHT_PROCESS}")
        box.isChecked = !on
        box.isChecked = on
        val stored = settings.settingsViewModel.preferencesStore.preferences
            .getStringSet(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_STATES.name, emptySet())
        println("developer settings: flag ${box.text} ${if (on) "on" else "off"}, override set $stored")
        settings.finish()
    }
}
