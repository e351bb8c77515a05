package app.logging

import app.telemetry.ChildrenSelector
import app.telemetry.ViewNode

/** The base of the results that are handed to a callback: a success or a failure. */
abstract class OtLogger {
    companion object {
        /** The children of [node] that a snapshot walks by [selector]: the visible ones. */
        @JvmStatic
        fun selectChildren(node: ViewNode, selector: ChildrenSelector, depth: Int): List<ViewNode> =
            node.getChildren().filter { it.isVisible() }
    }
}
