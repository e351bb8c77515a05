package app.io

import android.content.Context
import android.net.Uri
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

object FileMapper {
    /** The file at [uri] mapped read-only, or null when it can't be opened. */
    @JvmStatic
    fun mapFile(context: Context, uri: Uri?): ByteBuffer? = runCatching {
        context.contentResolver.openFileDescriptor(uri!!, "r")!!.use { fd ->
            java.io.FileInputStream(fd.fileDescriptor).channel.use { it.map(FileChannel.MapMode.READ_ONLY, 0, it.size()) }
        }
    }.getOrNull()
}
