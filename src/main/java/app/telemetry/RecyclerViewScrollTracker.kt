package app.telemetry

import androidx.recyclerview.widget.RecyclerView
import app.support.DispatchHandler

/**
 * The scroll tracker of a RecyclerView, whose own scroll offsets stay 0: it adds up the scrolled deltas that its
 * [listener] gets and hands each change to the debounce (ScrollUpdate kind 0).
 */
class RecyclerViewScrollTracker(view: RecyclerView, handler: DispatchHandler) : ScrollerNode(view, handler) {
    @JvmField
    var totalDx = 0

    @JvmField
    var totalDy = 0

    @JvmField
    val listener = ScrollOffsetListener(this, 0)

    init {
        view.addOnScrollListener(listener)
    }

    override fun getScrollX(): Int = totalDx

    override fun getScrollY(): Int = totalDy

    /** Runs [update] on the view's thread after the current scroll pass. */
    fun post(update: (Int) -> Unit) {
        viewRef.get()?.post { update(0) }
    }

    override fun release() {
        runOnView(BannerCallback(this, 5))
    }
}

/** The name BannerCallback kind 5 reads it by. */
typealias RecyclerViewTracker = RecyclerViewScrollTracker
