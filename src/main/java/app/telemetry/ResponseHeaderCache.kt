package app.telemetry

import app.metrics.ResponseHeader

/**
 * The response headers seen so far, by key.
 */
class ResponseHeaderCache {
    val headers = LinkedHashMap<String, ResponseHeader>()
}
