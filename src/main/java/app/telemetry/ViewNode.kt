package app.telemetry

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import android.widget.ScrollView
import app.consent2.EventSink
import app.dispatch.ElementHandler
import it.dorrelix.betting.R
import app.dispatch.TaskDispatcher
import app.support.DispatchHandler
import app.scroll.ScrollSource

/**
 * A wrapper around an Android View that provides additional utility methods and properties.
 *
 * @property view The wrapped Android View.
 * From this, all other view infos are derived.
 */
class ViewNode(internal val context: EventSink, internal val view: View) {

    /**
     * Property that indicates that a view is visible to the user.
     * Returns true if the view is visible, false otherwise.
     */
    fun isVisible() = view.visibility == View.VISIBLE

    /**
     * Only vertical scrolling counts here. A container that cannot move either way gives null.
     */
    fun getScrollStrategy(): ScrollSource? {
        when {
            (view is ScrollView || view is NestedScrollView) &&
                    (view.canScrollVertically(1) || view.canScrollVertically(-1)) -> return NestedScroller(
                view
            )

            // RecyclerViews inside ViewPager2 and navigation menus are not treated as scrollable
            // content.
            view is RecyclerView -> {
                if ((view.canScrollVertically(1) ||
                            view.canScrollVertically(-1)) &&
                    !view.javaClass.name.startsWith("androidx.viewpager2.widget.ViewPager2", false) &&
                    !com.bumptech.glide.e.V(view, "NavigationMenuView")
                ) {
                    return LazyScroller(this)
                }
            }
        }

        return null
    }

    fun getClassName(): String {
        return view.javaClass.simpleName
    }

    /**
     * Provides the view parent if possible, otherwise null.
     * Root view does not have a parent and the following DecorView will also resolve to null.
     */
    fun getParentNode(): ViewNode? {
        // Detected by class name, so the walk stops at the DecorView even though its parent is
        // reachable.
        return if (!view.javaClass.toString().contains("DecorView")) {
            val parent = view.parent

            // The top view's parent is not a View, so the walk ends with null.
            if (parent is View) ViewNode(context, parent) else null
        } else {
            null
        }
    }

    /**
     * New wrappers are created on every call, so their lazy values are not shared between calls.
     */
    fun getChildren(): List<ViewNode> {
        return if (view is ViewGroup) {
            (0 until view.childCount).map { ViewNode(context, view.getChildAt(it)) }
        } else {
            emptyList()
        }
    }

    /**
     * The bounds are in screen coordinates. For example, a 50x30 view at (100, 200) gives
     * Rect(100, 200, 150, 230).
     */
    fun getBounds(): Rect {
        val bounds = Rect()
        // The shared context buffer is overwritten by each call, so it is read immediately
        // afterwards.
        view.getLocationOnScreen(context.locationBuffer)
        bounds.left = context.locationBuffer[0]
        bounds.top = context.locationBuffer[1]
        bounds.right = bounds.left + view.width
        bounds.bottom = bounds.top + view.height
        return bounds
    }

    fun getScrollTracker(): ScrollerNode? {
        return SdkUtils.findScrollTracker(view)
    }

    internal fun attachTracker(eventHandler: DispatchHandler): ScrollerNode? {
        // Uses the same scrollable test as the lazy property. Views that are not scrollable get no
        // tracker and no tag.
        return if (scrollable.value as Boolean) {
            val tracker: ScrollerNode = if (view is RecyclerView) {
                RecyclerViewScrollTracker(view, eventHandler)
            } else {
                val scrollTracker: ScrollerNode = ScrollTracker(view, eventHandler)
                // Posting defers the tracker's setup to the view's message queue, after the
                // current pass.
                view.post(
                    TaskDispatcher(
                        12,
                        view, scrollTracker
                    )
                )
                scrollTracker
            }

            // The tracker is stored on the view under a fixed tag key.
            view.setTag(R.id.cs_view_node, tracker)

            tracker
        } else {
            null
        }
    }

    internal val scrollable = lazy(ViewNodeFunction(this, 3)) as Lazy<Boolean>
    /**
     * Captured once at construction. It identifies the wrapped view, not this wrapper.
     */
    internal val identityHash = System.identityHashCode(view)

    /**
     * Nullable Boolean. Null means the view was not explicitly included.
     */
    internal val excluded = lazy(ViewNodeFunction(this, 2)) as Lazy<Boolean?>

    val parentInfo = lazy(ViewNodeFunction(this, 1)) as Lazy<Int>

    val textInfo = lazy(ViewNodeFunction(this, 0)) as Lazy<String>

    val rootView = view

    /** The scroll tracker on the view (as [getScrollTracker]). */
    fun createTracker(): ScrollerNode? = getScrollTracker()

    /** The view's resource name, or "null" without one. */
    fun getName(): String = SdkUtils.getViewResourceName(view, "null")

    val isInteractive get() = view.isClickable

    companion object {
        /** The context of the walks on the main thread (their location buffer is read right after each use). */
        private val walkContext by lazy { EventSink(false).apply { target = ElementHandler(0, false) } }

        /** The node of [view] in a walk on the main thread. */
        @JvmStatic
        fun of(view: View) = ViewNode(walkContext, view)
    }
}

/** One concept: the view wrapper that the long-screenshot walk also calls by this name. */
typealias ScrollBounds = ViewNode

val ViewNode.children get() = getChildren()
val ViewNode.bounds get() = getBounds()
val ViewNode.className get() = getClassName()
val ViewNode.scrollStrategy get() = getScrollStrategy()
