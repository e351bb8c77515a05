package app.telemetry3

/** Where a collected header is read: on requests, responses, or both. */
enum class HeaderType(private val code: Int) {
    REQUEST(0),
    RESPONSE(1),
    REQUEST_RESPONSE(2);

    fun value(): Int = code
}
