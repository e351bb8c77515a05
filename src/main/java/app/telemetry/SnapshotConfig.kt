package app.telemetry

/** How a snapshot is generated; [UnifiedSnapshotConfig] generates it from a scrolling node. */
abstract class SnapshotConfig
