package app.callback

import app.common.ResultCallback

/** Kind 15 hands a background task's result to its callback on the thread that runs it. */
class ActivityCallbackRunner(private val kind: Int, private val callback: Any?, private val value: Any?) : Runnable {
    override fun run() {
        (callback as ResultCallback).onResult(value)
    }
}
