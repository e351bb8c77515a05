package app.telemetry

/** A source of data that loads it and loads it again ([reload]). */
interface DataSource {
    suspend fun load(): Any?

    suspend fun reload(): Any?
}
