package app.util

/** Takes one item. */
interface ItemConsumer {
    fun accept(t: Any?)
}
