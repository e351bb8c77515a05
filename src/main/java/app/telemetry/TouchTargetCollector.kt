package app.telemetry

import android.graphics.Rect
import android.view.View

/** Collects into [targets] each view whose area on screen holds the point ([x], [y]). */
class TouchTargetCollector(private val targets: MutableList<Any?>, private val x: Int, private val y: Int) {
    fun collect(view: View): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val hit = view.isShown &&
            Rect(location[0], location[1], location[0] + view.width, location[1] + view.height).contains(x, y)
        if (hit) targets.add(view)
        return hit
    }
}
