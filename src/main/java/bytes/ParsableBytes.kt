package bytes

/** Big-endian reads from [data] between [position] and [limit]. */
class ParsableBytes(size: Int) {
    @JvmField var data = ByteArray(size)
    @JvmField var position = 0
    @JvmField var limit = size

    fun setPosition(p: Int) { position = p }
    fun setLimit(l: Int) { limit = l }
    fun bytesLeft(): Int = limit - position
    fun skipBytes(n: Int) { position += n }

    /** Makes the array [size] bytes long (contents kept) and reads from its start. */
    fun reset(size: Int) {
        if (data.size < size) data = data.copyOf(size)
        position = 0
        limit = size
    }

    private fun next(): Int = data[position++].toInt() and 0xFF

    fun readUnsignedInt24(): Int = next() shl 16 or (next() shl 8) or next()

    fun readInt(): Int = next() shl 24 or (next() shl 16) or (next() shl 8) or next()

    /** Four bytes of seven bits each, as ID3 sizes are stored. */
    fun readSynchSafeInt(): Int = next() shl 21 or (next() shl 14) or (next() shl 7) or next()
}
