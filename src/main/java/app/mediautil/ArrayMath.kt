package app.mediautil

/** Names of media track types, and the scaling of media times. */
object ArrayMath {
    /** value * multiplier / divisor without overflow, rounded as [mode] says. */
    @JvmStatic
    fun divideRounded(value: Long, multiplier: Long, divisor: Long, mode: java.math.RoundingMode): Long =
        java.math.BigDecimal.valueOf(value).multiply(java.math.BigDecimal.valueOf(multiplier))
            .divide(java.math.BigDecimal.valueOf(divisor), 0, mode).toLong()

    @JvmStatic
    fun trackTypeName(trackType: Int): String = when (trackType) {
        1 -> "audio"
        2 -> "video"
        3 -> "text"
        4 -> "image"
        else -> if (trackType >= 10000) "custom ($trackType)" else "?"
    }
}
