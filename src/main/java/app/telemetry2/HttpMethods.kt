package app.telemetry2

/** The HTTP methods that the error analysis takes. */
object HttpMethods {
    val supported = setOf("GET", "POST", "PUT", "DELETE", "PATCH", "HEAD", "OPTIONS", "TRACE", "CONNECT")
}
