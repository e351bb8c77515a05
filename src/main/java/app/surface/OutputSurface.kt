package app.surface

import androidx.concurrent.futures.CallbackToFutureAdapter

/** A surface handed to a consumer; [close] completes its close future. */
class OutputSurface {
    @JvmField
    var closeCompleter: CallbackToFutureAdapter.Completer<Any?>? = null

    @JvmField
    var closed = false

    fun close() {
        if (closed) return
        closed = true
        closeCompleter?.set(null)
    }
}
