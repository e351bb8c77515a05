package mediacommon

import java.io.IOException

/** Content that could not be parsed. */
class ContentParseException(message: String?, cause: Throwable?) : IOException(message, cause) {
    companion object {
        @JvmStatic
        fun malformed(message: String?, cause: Throwable?) = ContentParseException(message, cause)
    }
}
