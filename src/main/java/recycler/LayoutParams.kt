package recycler

import android.graphics.Rect
import android.view.ViewGroup

/** A list child's layout parameters with its decoration insets. */
class LayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField
    val decorInsets = Rect()
}
