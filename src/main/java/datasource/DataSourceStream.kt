package datasource

import java.io.FilterInputStream
import java.io.InputStream

/** A loaded data source read as a stream. */
class DataSourceStream(input: InputStream) : FilterInputStream(input)
