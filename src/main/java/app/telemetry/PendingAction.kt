package app.telemetry

/** An action waiting to run in the SDK's scope. */
fun interface PendingAction {
    suspend operator fun invoke(): Any?
}
