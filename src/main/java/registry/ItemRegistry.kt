package registry

/** Holds its items in [store] (an ItemMap), released together. */
class ItemRegistry {
    @JvmField
    var store: Any? = null
}
