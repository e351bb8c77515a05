package app.telemetry

import app.viewlight.ItemMask

/** A touch at a point of the screen, and the recorded view it landed in. */
class TouchPoint(val x: Int, val y: Int) {
    var container: ItemMask? = null
}
