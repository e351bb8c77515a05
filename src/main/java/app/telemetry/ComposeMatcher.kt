package app.telemetry

import android.view.View
import android.view.ViewGroup

/**
 * A [ViewFilter] that accepts Compose's host views. [ViewMatcherChain] is built only while the
 * compose module, which reads them, is absent, so these views are left out of paths and hits.
 */
internal class ComposeMatcher : ViewFilter {
    override fun accept(view: View?, withThisParent: ViewGroup): Boolean {
        // Without Compose on the class path the class is null and no view matches.
        val composeClass = composeViewClass.value
        return composeClass != null && composeClass.isInstance(view)
    }

    companion object {
        val composeViewClass: Lazy<Class<*>?> = lazy { composeClass("AbstractComposeView") }
        val androidComposeViewClass: Lazy<Class<*>?> = lazy { composeClass("AndroidComposeView") }

        private fun composeClass(name: String): Class<*>? = try {
            Class.forName("androidx.compose.ui.platform.$name")
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}
