package util

/** Time conversions and table searches of the media code. */
object ArrayMath {
    /** The tag the media code logs under. */
    @JvmField
    val label: String = "Media"

    /** Milliseconds to microseconds; an unset time (Long.MIN_VALUE) stays unset. */
    @JvmStatic
    fun convertTime(ms: Long): Long = if (ms == Long.MIN_VALUE) ms else ms * 1000

    /** Index of the last entry of the ascending array below the value (or equal to it when inclusive); 0 if none is. */
    @JvmStatic
    fun binarySearchFloor(array: LongArray, value: Long, inclusive: Boolean): Int {
        var low = 0
        var high = array.size - 1
        var found = 0
        while (low <= high) {
            val mid = (low + high) ushr 1
            if (array[mid] < value || (inclusive && array[mid] == value)) {
                found = mid
                low = mid + 1
            } else {
                high = mid - 1
            }
        }
        return found
    }

    @JvmStatic
    fun constrainValue(value: Long, min: Long, max: Long): Long = maxOf(min, minOf(value, max))
}
