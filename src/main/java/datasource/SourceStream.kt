package datasource

import java.io.InputStream

/** The bytes of a loaded media source. */
class SourceStream(@JvmField val input: InputStream)
