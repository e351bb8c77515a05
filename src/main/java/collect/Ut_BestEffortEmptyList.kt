package collect

/** An immutable list: the lines of a message, the values of a header. */
class Ut_BestEffortEmptyList(private val items: List<Any?>) : AbstractList<Any?>() {
    override val size: Int get() = items.size

    override fun get(index: Int): Any? = items[index]

    companion object {
        @JvmStatic
        fun copyOf(values: Iterable<*>): Ut_BestEffortEmptyList = Ut_BestEffortEmptyList(values.toList())
    }
}
