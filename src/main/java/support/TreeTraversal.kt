package support

import android.view.View
import android.view.ViewGroup
import app.telemetry.TouchTargetCollector
import app.telemetry.ViewEntry
import app.telemetry.ViewFilter

/**
 * The touch targets found in a view tree, in the order found. Built with a collector and a filter,
 * [traverse] finds them; built empty, it is filled by a hit-test visitor.
 */
class TreeTraversal private constructor(
    private val collector: TouchTargetCollector?,
    private val filter: ViewFilter?,
) : ArrayList<View>() {
    constructor(separator: Char, capacity: Int) : this(null, null)

    constructor(collector: TouchTargetCollector, filter: ViewFilter, kind: Int, includeRoot: Boolean) :
        this(collector, filter)

    fun traverse(entry: ViewEntry) {
        fun visit(parent: ViewGroup) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (filter?.accept(child, parent) == false) continue
                collector?.collect(child)
                if (child is ViewGroup) visit(child)
            }
        }
        visit(entry.group)
    }
}
