package app.telemetry

import app.logging.Logger2

/** The logger of transactions. */
object TransactionTracker {
    @JvmField
    val logger = Logger2("Transaction")
}
