/*
 * Pairs a duration with its level and optional request and response size levels.
 */
package app.telemetry3

data class ApiErrorCollectionDuration(
    val duration: Long,
    val durationLevel: Int,
    val requestSizeLevel: Int?,
    val responseSizeLevel: Int?
)
