package app.dispatch

/** Text helpers. */
object TextUtil {
    @JvmStatic
    fun concat(first: String, second: String): String = first + second
}
