package lists

/** Lists over arrays. */
object ArrayLists {
    @JvmStatic
    fun asList(values: Array<Any?>): List<Any?> = values.asList()
}
