package app.check

object Checks {
    /** Fails with IllegalStateException([message]) when [condition] is false. */
    @JvmStatic
    fun checkState(condition: Boolean, message: String?) {
        if (!condition) throw IllegalStateException(message)
    }
}
