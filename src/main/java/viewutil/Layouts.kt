package viewutil

import android.view.View

/** Layout direction helpers. */
object Layouts {
    @JvmStatic
    fun isRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
