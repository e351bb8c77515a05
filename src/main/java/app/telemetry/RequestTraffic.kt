package app.telemetry

/**
 * One finished request: its URL, the bytes sent and received, and whether it failed.
 */
class RequestTraffic(val url: String, val uploadBytes: Long, val downloadBytes: Long, val failed: Boolean)
