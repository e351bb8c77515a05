package collections

object CollectionUtils {
    /** A list of the items, in order. */
    @JvmStatic
    fun toList(items: Iterable<Any?>): List<Any?> = items.toList()
}
