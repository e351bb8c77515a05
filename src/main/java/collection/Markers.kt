package collection

/** Marks a slot of a sparse array whose value was removed until the array is compacted. */
object Markers {
    @JvmField
    val DELETED = Any()
}
