/*
 * Forwards touch events to a snapshot tracker and sends each gesture the tracker classifies out as
 * an analytics event. Construction registers it for activity callbacks, adds a weak reference to
 * it in the registry and makes it the tracker's listener; release undoes all three. The registry
 * entry is added again on every resume and removed on every pause.
 */
package app.telemetry

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.MotionEvent
import app.adapter.AppConfig
import java.lang.ref.WeakReference

class ActivityLifecycleTracker(
    private val application: Application,
    private val registry: CallbackRegistry?,
    private val internal: ProjectSettings?
) : Disposable, Application.ActivityLifecycleCallbacks, TouchListener, EventCallback {

    internal val touchTracker = SnapshotViewModel.create(application)

    init {
        application.registerActivityLifecycleCallbacks(this)
        registry?.listeners?.add(WeakReference(this))
        touchTracker.listener = this
    }

    /**
     * The instance lock is shared with onTouch, so release waits for a touch being handled.
     */
    @Synchronized
    override fun release() {
        application.unregisterActivityLifecycleCallbacks(this)
        registry?.remove(this)
        touchTracker.listener = null
    }

    @Synchronized
    override fun onTouch(event: MotionEvent) {
        // The targets under the raw screen point are captured on ACTION_DOWN, before handleTouch
        // sees that same event.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) touchTracker.captureTargets(event.rawX.toInt(), event.rawY.toInt())
        touchTracker.handleTouch(event)
    }

    /** A classified gesture is sent as the analytics event of its type. */
    override fun onEvent(gestureEvent: GestureEvent) {
        // With no app state the gesture is dropped without being sent.
        val state = app.core.AppState.instance ?: return
        state.analyticsPipeline.dispatch(app.consent2.PdfxHandler.createEvent(state.eventsBuildersFactory, gestureEvent.eventType))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        registry?.listeners?.add(WeakReference(this))
    }

    override fun onActivityPaused(activity: Activity) {
        registry?.remove(this)
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
