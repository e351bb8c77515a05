package app.telemetry

/** A pending replay event that changes the recorded view tree, applied to the next frame's tree. */
interface TreeEvent {
    fun applyTo(tree: app.viewlight.ItemMask)
}
