package app.lifecycle

import android.app.Application

/** Kind 10 unregisters the lifecycle callbacks ([value]) from the application ([target]) once a recreation is done. */
class ActivityCallbackRunner(private val kind: Int, private val target: Any?, private val value: Any?) : Runnable {
    override fun run() {
        (target as Application).unregisterActivityLifecycleCallbacks(value as Application.ActivityLifecycleCallbacks)
    }
}
