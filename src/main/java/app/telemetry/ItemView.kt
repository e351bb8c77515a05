package app.telemetry

import android.graphics.Rect
import android.view.View

/**
 * Holds a view with its index among its parent's children and its bounds.
 */
internal data class ItemView(
    val view: View,
    val indexInParent: Int,
    val bounds: Rect,
) {
    /** The item's key: its index among its parent's children. */
    val key: Int get() = indexInParent
}
