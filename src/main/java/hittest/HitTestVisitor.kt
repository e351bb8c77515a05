package hittest

import android.graphics.Rect
import android.view.View

/** Adds to [targets] each visited view whose area on screen holds the point ([x], [y]). */
class HitTestVisitor(private val x: Int, private val targets: MutableList<View>, private val y: Int) {
    fun visit(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val area = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        if (view.isShown && area.contains(x, y)) targets.add(view)
    }
}
