/*
 * Accepts views that are instances of a class resolved once, lazily, and shared by all instances.
 * If that class is null, every view is rejected, and a null view is never accepted.
 */
package app.telemetry

import android.view.View
import android.view.ViewGroup

/**
 * A [ViewFilter] that filters views by class.
 */
internal class ViewClassMatcher : ViewFilter {
    override fun accept(view: View?, withThisParent: ViewGroup): Boolean {
        val viewClass = viewClassLazy.value
        return viewClass != null && viewClass.isInstance(view)
    }

    companion object {
        val viewClassLazy: Lazy<Class<*>?> = lazy { noSystemUiFlagViewClass() as Class<*>? }
    }
}
