package app.telemetry

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.consent2.PdfxHandler
import app.core.AppState
import java.lang.ref.WeakReference

/**
 * Screen tracking: screen views wait in [pendingEvents] until an activity is attached, and are
 * then sent, each as a screen-view event, in order.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    @JvmField
    val callbacks: Application.ActivityLifecycleCallbacks = this

    @JvmField
    val config: (PropertyBundle) -> Unit = ::sendScreenView

    override fun onActivityResumed(activity: Activity) = attach(activity, callbacks, config)

    override fun onActivityPaused(activity: Activity) = detach(activity)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    /** Sends the screen views of one attached activity. */
    class Handler(@JvmField val owner: Any, private val sender: (PropertyBundle) -> Unit) {
        fun send(bundles: MutableList<PropertyBundle>) {
            val sent = ArrayList(bundles)
            bundles.clear()
            sent.forEach(sender)
        }
    }

    companion object {
        @JvmField
        val instance = ActivityTracker()

        @JvmField
        val pendingEvents = ArrayList<PropertyBundle>()

        @JvmField
        var handler: Handler? = null

        @JvmStatic
        fun attach(activity: Activity, callbacks: Application.ActivityLifecycleCallbacks, config: (PropertyBundle) -> Unit) {
            val attached = Handler(ActivityHolder(WeakReference(activity)), config)
            handler = attached
            if (pendingEvents.isNotEmpty() && AppState.instance != null) attached.send(pendingEvents)
        }

        @JvmStatic
        fun detach(activity: Activity) {
            if ((handler?.owner as ActivityHolder?)?.activity?.get() == activity) handler = null
        }

        /**
         * One screen view: a new screen in the session, sent down the event pipeline by the screen-change
         * handler (after the end of the screen before it, when the "endofscreenview_event" flag is on).
         */
        @JvmStatic
        fun sendScreenView(bundle: PropertyBundle) {
            val core = AppState.instance ?: return
            val handler = core.screenChangeHandler
            val pane = handler.glassPane
            val previousScreenId = pane.screenId as String?
            pane.screenId = bundle.name
            pane.screenName = bundle.name
            pane.customVars = bundle.properties
            handler.sendScreenView(1, bundle.name, bundle.name, bundle.properties, previousScreenId)
            // A running session replay records the new screen through its per-screen recorder.
            (SessionReplayController.instance?.treeBuilder as? SessionReplayRecorder)
                ?.onScreenView(pane, (this.handler?.owner as ActivityHolder?)?.activity?.get())
        }
    }
}
