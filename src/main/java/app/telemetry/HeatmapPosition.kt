package app.telemetry

/** A heatmap position: the id of the heatmap it belongs to ("[root]" for the screen) and its point. */
data class HeatmapPosition(val heatmapId: String, val coordinates: Any)
