package hooks

/** The replay's hooks into the app's windows, in whose scope their callbacks are changed. */
class WindowHooks private constructor() {
    companion object {
        @JvmField
        val instance = WindowHooks()
    }
}
