package base

/** String helpers. */
object Strings {
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")
}
