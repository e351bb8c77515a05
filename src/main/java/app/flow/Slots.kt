package app.flow

/** Slot access of a [SharedFlowBuffer] buffer. */
object Slots {
    /** What a cleared slot holds. */
    @JvmField
    val EMPTY = Any()

    /** Puts [value] in the slot of [index] (masked by the buffer's size). */
    @JvmStatic
    fun clear(buf: Array<Any?>, index: Long, value: Any?) {
        buf[index.toInt() and (buf.size - 1)] = value
    }
}
