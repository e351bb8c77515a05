package app.queue

/** Tasks run in order, one at a time: [items] waiting (the head runs first), [running] while one is under way. */
class CallbackQueue {
    @JvmField
    val items: MutableList<Any?> = ArrayList()

    @JvmField
    var running: Any? = null
}
