/*
 * Listens to every activity's lifecycle in one of two modes, picked by the constructor. With an
 * owner, it sends ON_CREATE to the owner's registry once, when the first activity is created.
 * Without one, it weakly holds the last resumed activity and drops it when that activity stops.
 */
package app.telemetry

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference

/**
 * Kind 0 moves the owner's registry to CREATED on the first created activity;
 * any other kind remembers the currently resumed activity.
 */
class ActivityTracker2 private constructor(
    private val kind: Int,
    private val owner: AppLifecycleOwner?,
) : Application.ActivityLifecycleCallbacks {
    private var weakActivity: WeakReference<Activity?>? = null

    constructor() : this(1, null)

    constructor(owner: AppLifecycleOwner) : this(0, owner)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (kind == 0) {
            val lifecycleOwner = owner as AppLifecycleOwner
            // The created flag makes this a one-shot step, so activities created later send no
            // second ON_CREATE.
            if (!lifecycleOwner.created) {
                lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                lifecycleOwner.created = true
            }
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) {
        if (kind != 0) {
            // Clears only for the remembered activity: after A and then B resume, stopping A keeps
            // B.
            if (weakActivity?.get() == activity) {
                weakActivity?.clear()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        if (kind != 0) {
            weakActivity = WeakReference(activity)
        }
    }
}
