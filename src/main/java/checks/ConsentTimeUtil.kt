package checks

/** Argument and state checks that throw when a condition fails. */
object ConsentTimeUtil {
    @JvmStatic
    fun ensureArgument(condition: Boolean) {
        if (!condition) throw IllegalArgumentException()
    }

    @JvmStatic
    fun ensureState(condition: Boolean) {
        if (!condition) throw IllegalStateException()
    }
}
