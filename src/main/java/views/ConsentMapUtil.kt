package views

import android.view.View
import android.view.ViewGroup

/** Lookups of the consent screens' bindings. */
object ConsentMapUtil {
    /** The view with [id] under one of [rootView]'s children, or null. */
    @JvmStatic
    fun findView(rootView: View, id: Int): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            rootView.getChildAt(i).findViewById<View>(id)?.let { return it }
        }
        return null
    }
}
