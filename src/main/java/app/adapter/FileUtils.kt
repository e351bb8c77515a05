package app.adapter

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** The SDK's file helpers: write, list, measure and delete the files under its storage folders. */
class FileUtils {
    /** Writes data to the file at path, appended or replacing it; returns the failure, or null. */
    fun write(path: String, data: ByteArray, append: Boolean): Exception? = try {
        FileOutputStream(path, append).use { it.write(data) }
        null
    } catch (e: IOException) {
        e
    }

    fun delete(file: File): Boolean = file.deleteRecursively()

    /** The bytes of the file at path; none when there is no such file. */
    fun read(path: String): ByteArray = File(path).takeIf { it.isFile }?.readBytes() ?: ByteArray(0)

    companion object {
        /** Makes the folders a file is to be written in. */
        @JvmStatic
        fun prepare(file: File) {
            file.parentFile?.mkdirs()
        }

        @JvmStatic
        fun deleteFile(path: String): Boolean = File(path).delete()

        @JvmStatic
        fun makeDirs(path: String) {
            File(path).mkdirs()
        }

        @JvmStatic
        fun listFiles(path: String): Array<File> = File(path).listFiles() ?: emptyArray()

        /** The space the files take on disk, each rounded up to whole blocks. */
        @JvmStatic
        fun sizeOnDisk(files: Array<File>, blockSize: Long): Long =
            files.sumOf { (it.length() + blockSize - 1) / blockSize * blockSize }

        @JvmStatic
        fun deleteRecursively(file: File): Boolean = file.deleteRecursively()
    }
}
