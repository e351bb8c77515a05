package app.telemetry

import android.view.View
import android.view.ViewGroup

/**
 * A [ViewFilter] that accepts the children of Compose's host views by their parent: kind 0 the child
 * of a ComposeView (its AndroidComposeView), kind 1 the children of an AndroidComposeView (the
 * containers that Compose adds for its layers and embedded views).
 */
internal class ParentMatcher(private val kind: Int) : ViewFilter {
    override fun accept(view: View?, withThisParent: ViewGroup): Boolean {
        val parentClass = if (kind == 0) ComposeMatcher.composeViewClass.value else ComposeMatcher.androidComposeViewClass.value
        return view != null && parentClass != null && parentClass.isInstance(withThisParent)
    }
}
