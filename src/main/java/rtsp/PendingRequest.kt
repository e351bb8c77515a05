package rtsp

/** A request sent and not answered yet: its method and headers. */
class PendingRequest(@JvmField val method: Int, @JvmField val headers: HeaderSet)
