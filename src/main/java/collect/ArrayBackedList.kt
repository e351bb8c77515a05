package collect

/** An immutable list kept in an array. */
class ArrayBackedList(private val items: Array<Any?>) : AbstractList<Any?>() {
    override val size: Int get() = items.size

    override fun get(index: Int): Any? = items[index]

    companion object {
        @JvmField
        val empty = ArrayBackedList(emptyArray())
    }
}
