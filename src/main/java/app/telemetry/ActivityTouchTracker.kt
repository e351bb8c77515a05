/*
 * Each touch is passed to the processor with the current wall-clock time. The resulting batch
 * either goes straight to the consumer or is stored in pendingEvents until the dispatcher runs
 * this object as a Runnable. Both onTouch and run lock on the instance, which guards that shared
 * field.
 */
package app.telemetry

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.MotionEvent
import app.adapter.AppConfig
import app.consent2.SavedScroll
import java.lang.ref.WeakReference

/**
 * Registers an activity-lifecycle callback and holds a [CallbackRegistry] entry while
 * an activity is resumed. Up and cancel touches are consumed at once; other touches are
 * kept and consumed when the throttled run fires.
 */
class ActivityTouchTracker(
    private val application: Application,
    appConfig: AppConfig,
    internal val dispatcher: Throttler,
    private val callbackRegistry: CallbackRegistry,
    internal val touchProcessor: SavedScroll,
    internal val touchConsumer: ProjectSettings,
) : TouchListener, Runnable, Disposable, Application.ActivityLifecycleCallbacks {

    /**
     * Each non-terminal touch replaces this rather than adding to it, so a throttled run consumes
     * only the latest batch. It is null before the first such touch.
     */
    internal var pendingEvents: ArrayList<ProtoBase>? = null

    override fun release() {
        // Undoes both registrations made in init.
        application.unregisterActivityLifecycleCallbacks(this)
        callbackRegistry.remove(this)
    }

    @Synchronized
    override fun onTouch(ev: MotionEvent) {
        val evs = touchProcessor.process(ev, System.currentTimeMillis())

        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            evs.forEach { touchConsumer.consume(it) }
        } else {
            run { pendingEvents = evs }
            // The tracker itself is the posted Runnable, delayed by the dispatcher's own timeout.
            dispatcher.postThrottled(this, dispatcher.timeout)
        }
    }

    init {
        application.registerActivityLifecycleCallbacks(this)
        // The registry entry exists from construction, not only after the first resume.
        callbackRegistry.listeners.add(WeakReference(this))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {
        callbackRegistry.remove(this)
    }

    override fun onActivityResumed(activity: Activity) {
        // Adds a new weak reference on each resume, and pause removes it again.
        callbackRegistry.listeners.add(WeakReference(this))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}

    @Synchronized
    override fun run() {
        pendingEvents?.forEach { touchConsumer.consume(it) }
    }
}
