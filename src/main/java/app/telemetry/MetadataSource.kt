package app.telemetry

/**
 * Gives one metadata key and value.
 */
interface MetadataSource {
    fun getPair(): Pair<String, String>
}
