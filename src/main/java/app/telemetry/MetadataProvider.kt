/*
 * Builds one key/value string pair selected by kind: 0 and 1 put a timestamp under "etrp" or
 * "etrs", 2 maps a session config to "rt", and other kinds give a maximum timestamp under "let".
 */
package app.telemetry

/**
 * Creates key/value metadata pairs.
 */
class MetadataProvider : MetadataSource {
    private val source: Any
    private val kind: Int

    constructor(source: TimestampHolder, kind: Int) {
        this.kind = kind
        this.source = source
    }

    override fun getPair(): Pair<String, String> {
        return when (kind) {
            0 -> Pair("etrp", (source as TimedItem).timestamp.toString())
            1 -> Pair("etrs", (source as TimedItem).timestamp.toString())
            2 -> {
                // Exhaustive over SessionConfig, so no else branch is needed; COMPRESSED_VISUAL
                // yields ("rt", "7").
                when ((source as SessionConfig)) {
                    SessionConfig.UNCOMPRESSED_VISUAL -> Pair("rt", "5")
                    SessionConfig.COMPRESSED_VISUAL -> Pair("rt", "7")
                }
            }
            else -> Pair("let", (source as MaxTimestampTracker).maxTimestamp.toString())
        }
    }

    constructor(samplingMode: SessionConfig) {
        kind = 2
        source = samplingMode
    }
}
