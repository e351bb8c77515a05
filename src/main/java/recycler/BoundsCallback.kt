package recycler

import android.view.View

/** What a bounds check reads of a list's layout: the parent's edges and each child's. */
interface BoundsCallback {
    fun getChildViewAt(i: Int): View?

    fun getItemCount(): Int

    fun getParentEnd(): Int

    fun getTopOffset(view: View): Int

    fun getBottomOffset(view: View): Int
}
