package app.telemetry

import android.view.View
import android.view.ViewGroup

/**
 * A view matcher that accepts a view when any of its chained matchers accepts it.
 */
class ViewMatcherChain : ViewFilter {

    init {
        // The lazily provided value must be absent; any other value fails the cast.
        if (LazyProvider.LazyValue.value != null) {
            throw ClassCastException()
        }
    }

    val matchers = listOf<ViewFilter>(
        ParentMatcher(0),
        ParentMatcher(1),
        ComposeMatcher()
    )

    override fun accept(view: View?, withThisParent: ViewGroup): Boolean {
        // Matchers run in list order and the first one that accepts wins. Later matchers are not
        // consulted.
        for (matcher in matchers) {
            if (matcher.accept(view, withThisParent)) {
                return true
            }
        }
        // The view is rejected only when all three matchers reject it.
        return false
    }
}
