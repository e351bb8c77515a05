package app.viewstate

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import java.util.Collections
import java.util.WeakHashMap

/** What the replay knows of a view beyond its own state: views the app included or ignored, and covering. */
object ViewStateUtils {
    private val included = Collections.newSetFromMap(WeakHashMap<View, Boolean>())
    private val ignored = Collections.newSetFromMap(WeakHashMap<View, Boolean>())

    @JvmStatic
    fun isExplicitlyIncluded(view: View): Boolean = synchronized(included) { view in included }

    @JvmStatic
    fun isIgnored(view: View): Boolean = synchronized(ignored) { view in ignored }

    /** Whether a sibling drawn after the view (or after one of its ancestors) hides all of it. */
    @JvmStatic
    fun isCovered(view: View): Boolean {
        val bounds = Rect()
        if (!view.getGlobalVisibleRect(bounds)) {
            return false
        }
        var child: View = view
        var parent = view.parent
        while (parent is ViewGroup) {
            for (index in parent.indexOfChild(child) + 1 until parent.childCount) {
                val sibling = parent.getChildAt(index)
                val siblingBounds = Rect()
                if (sibling.visibility == View.VISIBLE && sibling.background != null &&
                    sibling.getGlobalVisibleRect(siblingBounds) && siblingBounds.contains(bounds)
                ) {
                    return true
                }
            }
            child = parent
            parent = parent.parent
        }
        return false
    }
}
