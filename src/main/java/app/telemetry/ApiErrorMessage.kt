package app.telemetry

/** An API error as a message of the session replay's timeline, for the device it happened on. */
class ApiErrorMessage(@JvmField val deviceInfo: Any?) {
    var method: String? = null
    var endpoint: String? = null
    var statusCode = 0
    var errorType: String? = null
    var errorMessage: String? = null
    var source: String? = null
    var sessionId = 0
    var sequence = 0
}
