/*
 * Computes ViewNode's lazy values, one per id: text from the context's ElementHandler, the view's
 * index in its parent, an explicit-inclusion flag, and whether it is a scroll container; ViewNode
 * wraps each in lazy, so each runs at most once per node.
 */
package app.telemetry

import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ElementHandler
import app.viewstate.ViewStateUtils
import kotlin.jvm.internal.Lambda

/**
 * Lazy initializers of [ViewNode], selected by [id].
 */
class ViewNodeFunction(private val receiver: ViewNode, private val id: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // Ids above 2 fall to the scroll check; a subclass named
        // androidx.viewpager2.widget.ViewPager2$Impl matches the case-sensitive prefix and counts
        // as not scrollable.
        when (id) {
            0 -> {
                // ViewNode.textInfo$delegate
                val data = StringBuilder()
                (receiver.context.target as ElementHandler).appendViewSegment(
                    receiver.view,
                    data,
                    false
                )
                return data.toString()
            }

            1 -> {
                // ViewNode.parentInfo$delegate
                val parent = receiver.view.parent as? ViewGroup ?: return 0
                return (receiver.context.target as ElementHandler).getChildIndex(
                    receiver.view,
                    parent
                )
            }

            // Tri-state result: false when the view is explicitly included, null when no decision
            // is made here, never true.
            2 -> {
                // ViewNode.excluded$delegate
                return if (ViewStateUtils.isExplicitlyIncluded(receiver.view)) false else null
            }

            else -> {
                // ViewNode.scrollable$delegate
                return receiver.view.let {
                    (it is RecyclerView || it is ScrollView ||
                            it is HorizontalScrollView || it is NestedScrollView) &&
                            !com.bumptech.glide.e.V(it, "NavigationMenuView") &&
                            !it.javaClass.name.startsWith(
                                "androidx.viewpager2.widget.ViewPager2",
                                false
                            )
                }
            }
        }
    }
}
