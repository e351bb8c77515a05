package app.resources

/** A resource that is recycled once no one uses it. */
interface RecyclableResource {
    fun recycle()
}
