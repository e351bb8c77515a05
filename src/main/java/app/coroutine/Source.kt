package app.coroutine

/** The items that a [CollectingLambda] gathers into an [InlineList]. */
class Source(private val items: Iterable<Any?>) {
    fun items(): Iterable<Any?> = items
}
