package app.dispatch

/**
 * String and hash helpers shared by generated equals/hashCode/toString and log messages.
 */
object HashCombiner {
    /** Appends [value] and [end] to [builder]: the tail of a data class's toString. */
    @JvmStatic
    fun appendField(builder: StringBuilder, value: String?, end: Char): String =
        builder.append(value).append(end).toString()

    /** One step of a generated hashCode: ([hash] + the hash of [value]) times [multiplier]. */
    @JvmStatic
    fun combine(hash: Int, multiplier: Int, value: Any?): Int = (hash + (value?.hashCode() ?: 0)) * multiplier

    @JvmStatic
    fun combine(first: String?, second: String?): String = first + second

    /** [prefix] followed by [error], appended to [builder]. */
    @JvmStatic
    fun concat(builder: StringBuilder, prefix: String?, error: Throwable?): String =
        builder.append(prefix).append(error).toString()

    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")

    @JvmStatic
    fun concatWithPrefix(prefix: String?, builder: StringBuilder, error: Throwable?): String =
        builder.append(prefix).append(error).toString()

    /** Puts two entries: [firstKey] to [firstValue] and [secondKey] to [secondValue]. */
    @JvmStatic
    fun putEntry(firstKey: Int, map: HashMap<Any?, Any?>, firstValue: String, secondKey: Int, secondValue: String) {
        map[firstKey] = firstValue
        map[secondKey] = secondValue
    }
}
