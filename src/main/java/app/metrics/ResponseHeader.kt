package app.metrics

/**
 * One response header seen by the network metrics, with every value received under its key.
 */
data class ResponseHeader(val key: String, val values: List<String>) {
    /** The same header with [other]'s values after this one's. */
    fun merge(other: ResponseHeader) = ResponseHeader(key, values + other.values)
}
