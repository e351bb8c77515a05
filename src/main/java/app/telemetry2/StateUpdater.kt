package app.telemetry2

/** Brings an API error's texts to their limits and to valid text. */
class StateUpdater {
    /** Text bytes as valid UTF-8: a malformed sequence becomes the replacement character. */
    fun sanitize(bytes: ByteArray?): ByteArray? = bytes?.decodeToString()?.encodeToByteArray()

    companion object {
        /** [bytes] cut to at most [max] bytes, [ellipsis] included when it is cut. */
        fun truncate(bytes: ByteArray?, max: Long, ellipsis: String): ByteArray? {
            if (bytes == null || bytes.size <= max) return bytes
            val end = ellipsis.encodeToByteArray()
            return bytes.copyOf((max - end.size).toInt().coerceAtLeast(0)) + end
        }
    }
}
