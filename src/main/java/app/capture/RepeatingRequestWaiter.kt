package app.capture

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Waits for a repeating capture request to start: [completer] completes then. */
class RepeatingRequestWaiter {
    @JvmField
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}
