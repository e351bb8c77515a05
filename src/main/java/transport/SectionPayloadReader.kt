package transport

import bytes.ByteReader
import bytes.TimestampSync
import output.TrackOutputSink

/** Reads the sections of one PID of a transport stream. */
interface SectionPayloadReader {
    fun onPacketReady(qVar: TimestampSync?, aVar: TrackOutputSink?, h: TrackIdSource?)

    fun consume(data: ByteReader)
}
