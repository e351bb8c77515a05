package id3

import mediacommon.TagMetadata
import predicates.FramePredicate

/** Decodes an ID3v2 tag: the frames ([FramePredicate] picks which) by id and size. */
class Id3TagDecoder(private val predicate: FramePredicate?) {
    fun decode(length: Int, data: ByteArray): TagMetadata? {
        if (length < 10 || data[0] != 'I'.code.toByte() || data[1] != 'D'.code.toByte() || data[2] != '3'.code.toByte()) return null
        val frames = ArrayList<String>()
        var pos = 10
        while (pos + 10 <= length) {
            val id = String(data, pos, 4, Charsets.ISO_8859_1)
            if (id[0] == 0.toChar()) break
            val size = (data[pos + 4].toInt() and 0xFF shl 24) or (data[pos + 5].toInt() and 0xFF shl 16) or
                (data[pos + 6].toInt() and 0xFF shl 8) or (data[pos + 7].toInt() and 0xFF)
            if (predicate == null || predicate.accept(id)) frames.add(id)
            pos += 10 + size
        }
        return TagMetadata(frames)
    }
}
