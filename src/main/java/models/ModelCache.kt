package models

/** A cache of loaded models, of at most [maxSize] entries. */
class ModelCache(@JvmField val maxSize: Long) {
    @JvmField
    val entries = object : LinkedHashMap<Any?, Any?>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any?, Any?>?): Boolean = size > maxSize
    }
}
