package app.telemetry2

/** One API call of the app, measured, as the SDK's error analysis takes it. */
class NetworkEvent(
    val timestamp: Long,
    val method: String,
    val url: String,
    val statusCode: Int,
    val requestTime: Long,
    val responseTime: Long,
    val requestBody: ByteArray?,
    val responseBody: ByteArray?,
    val requestHeaders: Map<String, String>?,
    val responseHeaders: Map<String, String>?,
    val apiSource: String,
)
