package app.telemetry

/** Gives the same value each time. */
class ConstantProvider(val value: Int) : () -> Int {
    override fun invoke(): Int = value
}
