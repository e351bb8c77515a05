package app.telemetry

import android.view.View
import java.lang.ref.WeakReference

/**
 * Follows the scrolling of a scrollable view, held weakly: its scroll offsets, whether it can scroll and when
 * it last scrolled. Views carry their node as a tag ([SdkUtils.getViewTagInfo]).
 */
abstract class ScrollerNode(view: View, @JvmField val handler: Any?) {
    @JvmField
    val viewRef = WeakReference(view)

    @JvmField
    var isScrollable = true

    @JvmField
    var lastScrollTime = 0L

    /** Told, once a burst of scrolls settles, its dx, dy and duration (BannerCallback kind 0). */
    @JvmField
    var callback: ((Int, Int, Long) -> Unit)? = NoOpTripleAction

    /** When the current burst of scrolls began; zero while none is under way. */
    @JvmField
    var scrollStartTime = 0L

    /** The scroll offsets last reported to [callback]. */
    @JvmField
    var lastScrollX = 0

    @JvmField
    var lastScrollY = 0

    /** Holds the pending report of the current burst, which the next scroll replaces. */
    @JvmField
    val debouncer = ScrollDebouncer()

    /** Marked nodes get a heatmap id in snapshots. */
    @JvmField
    var marked = false

    /** The name a long snapshot reads [marked] by. */
    var enabled: Boolean
        get() = marked
        set(value) { marked = value }

    abstract fun getScrollX(): Int

    abstract fun getScrollY(): Int

    open fun release() {}

    /** Runs the action on the view while it is still there; null once it is gone. */
    fun runOnView(action: (Any?) -> Any?): Any? = viewRef.get()?.let(action)
}
