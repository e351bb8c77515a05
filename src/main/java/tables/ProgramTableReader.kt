package tables

import bytes.ByteReader
import bytes.TimestampSync
import output.TrackOutputSink
import transport.SectionPayloadReader
import transport.StreamExtractor
import transport.TrackIdSource

/** Reads the program map table on one PID: once it has arrived, the extractor awaits one table less. */
class ProgramTableReader(private val extractor: StreamExtractor, @JvmField val pid: Int) : SectionPayloadReader {
    private var read = false

    override fun onPacketReady(qVar: TimestampSync?, aVar: TrackOutputSink?, h: TrackIdSource?) {}

    override fun consume(data: ByteReader) {
        if (!read && data.bytesLeft() > 0) {
            read = true
            extractor.pendingTables--
        }
    }
}
