package collect

/** Immutable maps. */
object FrozenMap {
    /** The map of [count] key-value pairs laid out in [pairs] as key, value, key, value... */
    @JvmStatic
    fun fromArray(count: Int, pairs: Array<Any?>, unused: Any?): Map<Any?, Any?> {
        val map = LinkedHashMap<Any?, Any?>()
        for (i in 0 until count) map[pairs[2 * i]] = pairs[2 * i + 1]
        return map
    }
}
