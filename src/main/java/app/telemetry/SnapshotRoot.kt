package app.telemetry

/** The root a snapshot target was found under: its node ([rootNode]) and its path ([path]). */
class SnapshotRoot(@JvmField val rootNode: ViewNode?, val path: String) : ReplayMarker
