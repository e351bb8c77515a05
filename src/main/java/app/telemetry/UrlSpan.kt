/*
 * Holds a URL string with its start and end indices.
 */
package app.telemetry

data class UrlSpan(
    val value: String,
    val startIndex: Int,
    val endIndex: Int,
) {
    override fun toString(): String = "URL(value=$value, startIndex=$startIndex, endIndex=$endIndex)"
}
