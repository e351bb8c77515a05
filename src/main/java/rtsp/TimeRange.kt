package rtsp

/** A Range header's normal play time range, in ms from its start. */
class TimeRange(@JvmField val start: Long, @JvmField val end: Long) {
    companion object {
        @JvmField
        val defaultRange = TimeRange(0, Long.MIN_VALUE)

        /** Parses "npt=START-[END]" with seconds. */
        @JvmStatic
        fun parse(header: String): TimeRange {
            val npt = header.substringAfter("npt=", "").ifEmpty { throw mediacore.ErrorUtils.create("Invalid range: $header", null) }
            val start = npt.substringBefore('-').let { if (it == "now") 0 else (it.toDouble() * 1000).toLong() }
            val end = npt.substringAfter('-', "").let { if (it.isEmpty()) Long.MIN_VALUE else (it.toDouble() * 1000).toLong() }
            return TimeRange(start, end)
        }
    }
}
