package app.image

import java.nio.ByteBuffer

/** Image plane helpers. */
object OtLogger {
    /** [length] bytes of a plane from [offset], without the row padding that follows. */
    @JvmStatic
    fun removePadding(offset: Int, buffer: ByteBuffer, length: Int): ByteBuffer {
        val row = buffer.duplicate()
        row.position(offset)
        row.limit(offset + length)
        return row.slice()
    }
}
