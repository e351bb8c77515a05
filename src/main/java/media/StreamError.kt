package media

/** A failed RTSP session. */
open class StreamError : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
