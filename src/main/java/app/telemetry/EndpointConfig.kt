/*
 * Carries connection and read timeouts, an endpoint string and a secure flag.
 */
package app.telemetry

class EndpointConfig(
    val connectTimeout: Long,
    val readTimeout: Long,
    val endpoint: String,
    val secure: Boolean,
)
