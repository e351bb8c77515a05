package app.dispatch

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Kind 0 applies the session configuration of [target] (a CaptureSessionController) and completes [completer]. */
class CompleterTask(private val kind: Int, private val target: Any?, private val completer: CallbackToFutureAdapter.Completer<Any?>) : Runnable {
    override fun run() {
        (target as CaptureSessionController).configUpdates++
        completer.set(null)
    }
}
