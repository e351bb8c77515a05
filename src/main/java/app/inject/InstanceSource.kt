package app.inject

/** Supplies an instance (of the SDK's dependency graph, or of a system service). */
interface InstanceSource<T> {
    fun get(): T
}
