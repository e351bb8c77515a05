package support

import android.view.View
import android.view.ViewGroup
import app.telemetry.ViewFilter
import hittest.HitTestVisitor

/**
 * Walks a view tree and shows [second] (a visitor) each view that [first] (a filter) accepts.
 * The simplified snapshotter holds its filter in [first] and its mapper in [second].
 */
class ViewTreeWalker(@JvmField val first: Any?, @JvmField val second: Any?) {
    constructor(kind: Int, visitor: HitTestVisitor, filter: ViewFilter) : this(filter, visitor)

    fun walk(group: ViewGroup) {
        val filter = first as ViewFilter
        val visitor = second as HitTestVisitor
        fun visit(parent: ViewGroup) {
            for (i in 0 until parent.childCount) {
                val child: View = parent.getChildAt(i)
                if (!filter.accept(child, parent)) continue
                visitor.visit(child)
                if (child is ViewGroup) visit(child)
            }
        }
        visitor.visit(group)
        visit(group)
    }
}
