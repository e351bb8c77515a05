package app.telemetry

/**
 * No rule decided: the next rule, or the default, applies.
 */
object NoMask : Mask() {
    override fun toString() = "NoMask"
}
