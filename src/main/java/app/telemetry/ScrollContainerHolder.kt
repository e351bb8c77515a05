/*
 * Holds a scroll container View; toString labels it LongVerticalHorizontal, not the class name.
 */
package app.telemetry

import android.view.View

internal data class ScrollContainerHolder(
    override val scrollContainer : View,
) : ScrollContainerBase() {
    override fun toString(): String = "LongVerticalHorizontal(scrollContainer=$scrollContainer)"
}
