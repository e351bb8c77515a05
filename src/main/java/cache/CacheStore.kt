package cache

/** A store of cached entries by key. */
class CacheStore {
    @JvmField
    val entries = LinkedHashMap<String, Any?>()
}
