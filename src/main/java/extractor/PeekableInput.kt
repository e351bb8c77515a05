package extractor

import java.io.EOFException

/** An input that can be peeked ahead of its read position: [peekPosition] is how far past it peeking is. */
class PeekableInput(private val data: ByteArray) {
    @JvmField
    var peekPosition = 0

    fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean) {
        if (peekPosition + length > data.size) throw EOFException()
        System.arraycopy(data, peekPosition, target, offset, length)
        peekPosition += length
    }

    fun advancePeekPosition(length: Int, allowEndOfInput: Boolean) {
        if (peekPosition + length > data.size) throw EOFException()
        peekPosition += length
    }
}
