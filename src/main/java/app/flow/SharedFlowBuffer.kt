package app.flow

/**
 * A shared flow's buffer: [size] live slots from index [headIndex] on, in [slots], whose size is a
 * power of two; a waiting emitter's slot holds its [BufferSlotHandle] until it is cleared.
 */
open class SharedFlowBuffer {
    @JvmField
    var slots: Array<Any?>? = null

    @JvmField
    var headIndex: Long = 0

    @JvmField
    var size: Int = 0

    fun head(): Long = headIndex

    /** Drops the emptied slots at the tail. */
    fun cleanup() {
        val buf = slots ?: return
        while (size > 0 && buf[(headIndex + size - 1).toInt() and (buf.size - 1)] === Slots.EMPTY) {
            size--
            Slots.clear(buf, headIndex + size, null)
        }
    }
}
