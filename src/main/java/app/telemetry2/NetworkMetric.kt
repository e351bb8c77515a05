package app.telemetry2

import app.logging.Logger2

/** An API call being measured: set its times, status, bodies and headers, then turn it into a [NetworkEvent]. */
class NetworkMetric(
    val url: String,
    val httpMethod: String,
    val apiSource: String,
    val onNetworkEvent: (NetworkEvent) -> Unit,
) {
    var timestamp: Long? = null
    var statusCode: Int? = null
    var requestTime: Long? = null
    var responseTime: Long? = null
    var requestBody: ByteArray? = null
    var responseBody: ByteArray? = null
    var requestHeaders: Map<String, String>? = null
    var responseHeaders: Map<String, String>? = null
    val logger = Logger2("NetworkMetric")
}
