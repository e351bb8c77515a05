package formats

/** A piece of a track's data. */
class DataChunk(@JvmField val data: ByteArray, @JvmField val timeUs: Long)
