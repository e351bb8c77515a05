package collection

/** Values by int key in two sorted arrays; removed slots hold [Markers.DELETED] until [gc]. */
class SparseRefArray<T> {
    @JvmField
    var keys = IntArray(10)
    @JvmField
    var values = arrayOfNulls<Any?>(10)
    @JvmField
    var garbage = false
    private var count = 0

    fun put(key: Int, value: T) {
        val index = keys.binarySearch(key, 0, count)
        if (index >= 0) {
            values[index] = value
            return
        }
        if (garbage) gc()
        val at = -(keys.binarySearch(key, 0, count) + 1)
        if (count == keys.size) {
            keys = keys.copyOf(count * 2)
            values = values.copyOf(count * 2)
        }
        System.arraycopy(keys, at, keys, at + 1, count - at)
        System.arraycopy(values, at, values, at + 1, count - at)
        keys[at] = key
        values[at] = value
        count++
    }

    fun size(): Int {
        if (garbage) gc()
        return count
    }

    @Suppress("UNCHECKED_CAST")
    fun valueAt(index: Int): T? {
        if (garbage) gc()
        return values[index] as T?
    }

    private fun gc() {
        var kept = 0
        for (i in 0 until count) {
            if (values[i] !== Markers.DELETED) {
                keys[kept] = keys[i]
                values[kept] = values[i]
                kept++
            }
        }
        for (i in kept until count) values[i] = null
        count = kept
        garbage = false
    }
}
