package transport

/** The reader registered for a PID, fed with that PID's sections. */
class SectionReaderHolder(@JvmField val reader: SectionPayloadReader)
