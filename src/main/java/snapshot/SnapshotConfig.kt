package snapshot

/** How views are snapshotted for touch targets: simplified or legacy. */
interface SnapshotConfig {
    val simplified: Boolean
}
