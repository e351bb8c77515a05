package app.telemetry2

import app.telemetry3.CurrentTimeSupplier

/** The clock of API calls. */
object NetworkTimeProvider {
    val now: () -> Long = CurrentTimeSupplier.instance
}
