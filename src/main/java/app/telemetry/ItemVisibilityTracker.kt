package app.telemetry

import android.graphics.Rect
import android.view.View

/** Finds where a list's items are on screen; [location] is the array each item's position is read into. */
class ItemVisibilityTracker {
    val location = IntArray(2)
}

/** A list item with its adapter position (-1: none) and its bounds on screen. */
class VisibleItem(val view: View, val position: Int, val location: Rect)
