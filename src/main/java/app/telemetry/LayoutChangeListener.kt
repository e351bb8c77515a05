package app.telemetry

import android.view.View
import android.view.ViewGroup
import kotlin.coroutines.Continuation

/**
 * Kind 0 resumes a coroutine waiting for a view's layout, once, and stops listening. Kinds 3 and 4 watch the
 * purpose list of a TV filter dialog (target the dialog fragment): when a relayout (a refresh after a clear)
 * leaves the dialog without focus, its first row takes it.
 */
class LayoutChangeListener(val target: Any, val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (kind == 3 || kind == 4) {
            val list = v as ViewGroup
            if (list.isShown && list.rootView.findFocus() == null) list.getChildAt(0)?.requestFocus()
            return
        }
        v.removeOnLayoutChangeListener(this)
        @Suppress("UNCHECKED_CAST")
        (target as Continuation<Unit>).resumeWith(Result.success(Unit))
    }
}
