package app.telemetry

/** Prepares a named snapshot from its config, then captures it. */
interface UnifiedSnapshotUseCase {
    suspend fun prepareSnapshot(name: String?, config: ConfigPayload?, flag: Boolean): Any?

    suspend fun captureSnapshot(config: Any?): Any?
}
