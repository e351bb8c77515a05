package listener

/** Takes the item of a delivery. */
fun interface Consumer<T> {
    fun invoke(item: T)
}
