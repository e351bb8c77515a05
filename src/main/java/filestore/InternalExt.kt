package filestore

import java.io.File

/** Files of the SDK's log store. */
class InternalExt {
    /** Writes [text] to the file at [path], after what it holds when [append]. */
    fun write(path: String, text: String, append: Boolean) {
        val file = File(path)
        if (append) file.appendText(text) else file.writeText(text)
    }

    companion object {
        @JvmStatic
        fun createDirIfRequired(path: String) {
            File(path).mkdirs()
        }

        @JvmStatic
        fun fileOf(path: String): File = File(path)

        /** The disk space that [file] (a folder: its files) takes, in whole blocks of [blockSize]. */
        @JvmStatic
        fun physicalSize(file: File, blockSize: Long): Long =
            file.walk().filter { it.isFile }.sumOf { (it.length() + blockSize - 1) / blockSize * blockSize }
    }
}
