package app.telemetry

/** Stored events read back by key: as entries ([load]) or as a list ([loadList]). */
interface EventStore {
    suspend fun load(key: Any?): Map<Any?, Any?>?

    suspend fun loadList(key: Any?): List<Any?>?
}
