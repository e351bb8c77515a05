/*
 * Wraps a single HeatmapPosition as its id, with value equality.
 */
package app.telemetry

data class Position(
    val id: HeatmapPosition,
)
