package imageheaders

/** Reads an image header's bytes. */
interface ByteReader {
    fun getUInt8(): Short

    fun getUInt16(): Int

    fun read(byteCount: Int, buffer: ByteArray): Int

    fun skip(total: Long): Long
}
