package loading

import android.net.Uri
import datasource.SourceStream

/** Parses a loaded stream into its manifest. */
fun interface StreamParser {
    fun parse(uri: Uri, input: SourceStream): Any?
}
