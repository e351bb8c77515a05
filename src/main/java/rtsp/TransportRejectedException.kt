package rtsp

/** The server refused the transport that a SETUP asked for (461 without TCP). */
class TransportRejectedException(message: String) : media.StreamError(message)
