package app.replay

/** A growing char buffer that JSON text is written into: the chars in [array] up to [size]. */
class TextBuffer {
    var array = CharArray(128)
    var size = 0

    /** Makes room for [additional] chars after the first [oldSize]. */
    fun ensureCapacity(oldSize: Int, additional: Int) {
        val needed = oldSize + additional
        if (array.size <= needed) {
            array = array.copyOf(maxOf(needed, oldSize * 2))
        }
    }

    fun append(value: String) {
        ensureCapacity(size, value.length)
        value.toCharArray(array, size, 0, value.length)
        size += value.length
    }

    override fun toString() = String(array, 0, size)
}
