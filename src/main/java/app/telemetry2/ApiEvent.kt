package app.telemetry2

/** An API error of the app, as collected and sent: bodies, headers and debug info may be encrypted. */
data class ApiEvent(
    val source: String,
    val endpoint: String,
    val method: String,
    val statusCode: Int,
    val timestamp: Long,
    val requestDuration: Long? = null,
    val responseDuration: Long? = null,
    val requestBody: ByteArray? = null,
    val responseBody: ByteArray? = null,
    val requestHeaders: ByteArray? = null,
    val responseHeaders: ByteArray? = null,
    val debugInfo: ByteArray? = null,
    val iv: ByteArray? = null,
    val encryptedKey: ByteArray? = null,
    val keyVersion: Long = 0L,
    val errorType: String? = null,
    val errorMessage: String? = null,
    val sessionId: Int = 0,
    val sequence: Int = 0,
)
