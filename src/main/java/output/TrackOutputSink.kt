package output

/** Where a track's samples are written. */
fun interface TrackOutputSink {
    fun sampleData(data: ByteArray, length: Int)
}
