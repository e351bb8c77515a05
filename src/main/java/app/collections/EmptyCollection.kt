package app.collections

/** The shared empty list. */
object EmptyCollection : AbstractList<Any?>() {
    override val size: Int get() = 0

    override fun get(index: Int): Any? = throw IndexOutOfBoundsException("Empty list doesn't contain element at index $index.")
}
