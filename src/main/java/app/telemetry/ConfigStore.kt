package app.telemetry

/** A store of settings that writes them out (ConfigSaveContinuation re-enters [save]). */
fun interface ConfigStore {
    suspend fun save(): Any?
}
