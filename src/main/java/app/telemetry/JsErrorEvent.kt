package app.telemetry

/**
 * A JavaScript error reported from a web view, as [JsErrorSrEventMapper] records it.
 */
data class JsErrorEvent(
    val message: String?,
    val source: String?,
    val url: String?,
    val line: Int?,
    val column: Int?,
    val stack: String?,
    val elapsedTime: Long?,
    val timestamp: Long,
)
