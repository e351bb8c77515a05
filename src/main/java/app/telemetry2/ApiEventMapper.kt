package app.telemetry2

/**
 * A native API error as the SDK sends it: its endpoint normalized, its durations, and its bodies
 * (at their limits) only while body collection is on.
 */
class ApiEventMapper(private val dependencies: AnalyticsPipeline.Dependencies) {
    fun invoke(event: ApiEvent, enableBodyCollection: Boolean): ApiEvent? {
        val endpoint = EndpointUtils.normalizeEndpoint(event.endpoint)
        if (endpoint.isBlank()) return null
        return event.copy(
            endpoint = endpoint,
            debugInfo = EndpointUtils.extractDebugInfo(event.endpoint),
            requestBody = if (enableBodyCollection) StateUpdater.truncate(event.requestBody, 64000L, "…") else null,
            responseBody = if (enableBodyCollection) StateUpdater.truncate(event.responseBody, 5000L, "…") else null,
            errorType = if (event.statusCode >= 500) "server" else "client",
        )
    }
}
