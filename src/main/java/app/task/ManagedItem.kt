package app.task

/** An item held by an ItemRegistry, released when the registry is. */
abstract class ManagedItem {
    @JvmField
    var released = false

    abstract fun release()
}
