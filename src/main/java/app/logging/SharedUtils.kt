package app.logging

import android.util.Log
import java.nio.ByteBuffer

object SharedUtils {
    /** The emoji metadata that a font file carries: here, its bytes as read. */
    @JvmStatic
    fun readMetadata(buffer: ByteBuffer): ByteBuffer = buffer.asReadOnlyBuffer()

    /** A log tag: the transport's tags carry a prefix. */
    @JvmStatic
    fun tagFor(tag: String): String = "TRuntime.$tag"

    @JvmStatic
    fun debug(tag: String, message: String, arg: Any?) {
        val t = tagFor(tag)
        if (Log.isLoggable(t, Log.DEBUG)) Log.d(t, String.format(message, arg))
    }

    @JvmStatic
    fun error(tag: String, message: String, error: Throwable) {
        val t = tagFor(tag)
        if (Log.isLoggable(t, Log.ERROR)) Log.e(t, message, error)
    }
}
