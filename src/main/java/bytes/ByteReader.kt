package bytes

/** Reads bytes in order from an array. */
class ByteReader(private val data: ByteArray, private var position: Int = 0, private val limit: Int = data.size) {
    fun readUnsignedByte(): Int = data[position++].toInt() and 0xff

    fun skipBytes(count: Int) {
        position += count
    }

    fun bytesLeft(): Int = limit - position

    fun readBytes(target: ByteArray, offset: Int, length: Int) {
        System.arraycopy(data, position, target, offset, length)
        position += length
    }
}
