package tracks

import formats.DataChunk

/** Takes a track's data. */
fun interface DataSink {
    fun consume(chunk: DataChunk)
}
