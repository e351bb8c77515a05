package imageheaders

import java.io.IOException

/** The header's stream ended early. */
class EndOfFileException : IOException("Unexpectedly reached end of a file")
