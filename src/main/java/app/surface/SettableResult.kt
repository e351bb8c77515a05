package app.surface

import androidx.concurrent.futures.CallbackToFutureAdapter

/** A result that is set from outside: [finish] completes it with [value]. */
class SettableResult(@JvmField var value: Any? = null) {
    @JvmField
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null

    fun finish() {
        completer?.set(value)
    }
}
