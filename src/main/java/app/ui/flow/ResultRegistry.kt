package app.ui.flow

/** Hands results to the screens that registered for them, by key. */
class ResultRegistry {
    private val callbacks = HashMap<String, ResultCallback>()

    /** Registers [callback] for [key]; the returned object unregisters it. */
    fun register(key: String, callback: ResultCallback): Runnable {
        callbacks[key] = callback
        return Runnable { callbacks.remove(key) }
    }

    fun dispatch(key: String, result: Any?) {
        callbacks[key]?.onResult(result)
    }
}
