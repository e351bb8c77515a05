package util

/** Time conversions of the media code. */
object ArrayMath {
    /** The tag the media code logs under. */
    @JvmField
    val label: String = "Media"

    /** Milliseconds to microseconds; an unset time (Long.MIN_VALUE) stays unset. */
    @JvmStatic
    fun convertTime(ms: Long): Long = if (ms == Long.MIN_VALUE) ms else ms * 1000
}
