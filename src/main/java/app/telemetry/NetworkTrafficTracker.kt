package app.telemetry

/**
 * Byte and request counters per URL, filled by [FunctionReferenceAdapter] kind 0.
 */
class NetworkTrafficTracker {
    val counters = LinkedHashMap<String, Long>()

    companion object {
        fun increment(counters: MutableMap<String, Long>, key: String, amount: Long) {
            counters[key] = (counters[key] ?: 0L) + amount
        }
    }
}
