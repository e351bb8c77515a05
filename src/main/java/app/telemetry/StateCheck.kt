package app.telemetry

/** A part that is on or off, and checks its state when asked ([Supplier.get]). */
interface StateCheck : Supplier {
    fun isEnabled(): Boolean
}
