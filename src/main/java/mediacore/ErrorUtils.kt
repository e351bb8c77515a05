package mediacore

/** A malformed media message. */
class ErrorUtils(message: String?, cause: Throwable?) : Exception(message, cause) {
    companion object {
        @JvmStatic
        fun create(message: String?, cause: Throwable?) = ErrorUtils(message, cause)

        @JvmStatic
        fun malformed(cause: Throwable?, message: String?) = ErrorUtils(message, cause)
    }
}
