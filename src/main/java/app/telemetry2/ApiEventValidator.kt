package app.telemetry2

/** An API error is kept when it has an endpoint, a known method and source, and an error status. */
object ApiEventValidator {
    fun isValid(event: ApiEvent): Boolean =
        event.endpoint.isNotBlank() && event.method in HttpMethods.supported &&
            event.source in ApiSources.supported && event.statusCode >= 400
}
