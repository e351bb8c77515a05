package listing

/** List helpers of the version comparison ([app.adapter.ValueList]). */
object Lists {
    /** The element at [index], or null past either end. */
    @JvmStatic
    fun getOrNull(index: Int, list: List<*>): Any? = list.getOrNull(index)
}
