package collect

/** Builds an immutable list. */
class ListBuilder(capacity: Int) {
    private val items = ArrayList<Any?>(capacity)

    fun add(item: Any?): ListBuilder {
        items.add(item)
        return this
    }

    fun build(): Ut_BestEffortEmptyList = Ut_BestEffortEmptyList(items)
}
