package app.coroutine

/** A list gathered by [CollectingLambda]; [flag] is the second value it is built with. */
class InlineList(@JvmField val items: List<Any?>, @JvmField val flag: Boolean)
