package app.telemetry

/**
 * Shared no-op callback taking two ints and a long.
 */
internal object NoOpTripleAction : (Int, Int, Long) -> Unit {
    /**
     * Ignores every argument, so this one object can serve every caller.
     */
    override fun invoke(p1: Int, p2: Int, p3: Long) = Unit
}
