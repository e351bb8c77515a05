package app.util

/** Number helpers of the SDK's JSON. */
object ConsentMapUtil {
    /** Rounds half up to a whole number, e.g. a screen ratio of 2222.2 to 2222. */
    @JvmStatic
    fun roundRatio(value: Float): Int = Math.round(value)
}
