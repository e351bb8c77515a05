package app.shared

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.telemetry.ActivityTracker

/** Activity callbacks of the SDK; kind 2 attaches screen tracking to each resumed activity. */
class LifecycleListener(private val kind: Int) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        if (kind == 2) ActivityTracker.attach(activity, ActivityTracker.instance.callbacks, ActivityTracker.instance.config)
    }

    override fun onActivityPaused(activity: Activity) {
        if (kind == 2) ActivityTracker.detach(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
