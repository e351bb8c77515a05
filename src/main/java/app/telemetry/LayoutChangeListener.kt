package app.telemetry

import android.view.View
import kotlin.coroutines.Continuation

/** Resumes a coroutine waiting for a view's layout (kind 0), once, and stops listening. */
class LayoutChangeListener(val target: Any, val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        v.removeOnLayoutChangeListener(this)
        @Suppress("UNCHECKED_CAST")
        (target as Continuation<Unit>).resumeWith(Result.success(Unit))
    }
}
