package bytes

/** Reads bit fields, most significant bit first, from the first [limit] bytes of [data]. */
class BitReader(@JvmField val data: ByteArray, private val limit: Int) {
    private var position = 0

    fun setPosition(bytePosition: Int) {
        position = bytePosition * 8
    }

    fun readBits(count: Int): Int {
        var value = 0
        repeat(count) {
            require(position < limit * 8) { "read past the end" }
            val bit = (data[position / 8].toInt() shr (7 - position % 8)) and 1
            value = (value shl 1) or bit
            position++
        }
        return value
    }

    fun skipBits(count: Int) {
        position += count
    }
}
