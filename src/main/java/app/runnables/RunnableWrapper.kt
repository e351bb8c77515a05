package app.runnables

import app.recreate.RecreateLifecycleCallbacks

/** Kind 10 records on the recreation callbacks ([target]) the token ([value]) its activity is recreated under. */
class RunnableWrapper(private val kind: Int, private val target: Any?, private val value: Any?) : Runnable {
    override fun run() {
        (target as RecreateLifecycleCallbacks).token = value
    }
}
