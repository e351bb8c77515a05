package network

/** A recorded network request: its body, and the body's size as the request told it. */
class RequestRecord(val body: ByteArray?, val bodySize: Int? = body?.size)
