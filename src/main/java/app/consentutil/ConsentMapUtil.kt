package app.consentutil

/** Helpers of the consent SDK's flags and GPP field maps. */
object ConsentMapUtil {
    /** True only for the text "true", in any case. */
    @JvmStatic
    fun isTrue(value: String?): Boolean = value.toBoolean()

    /** Puts two GPP field values at once. */
    @JvmStatic
    fun putPair(first: Int, map: MutableMap<String, Int>, firstKey: String, second: Int, secondKey: String) {
        map[firstKey] = first
        map[secondKey] = second
    }
}
