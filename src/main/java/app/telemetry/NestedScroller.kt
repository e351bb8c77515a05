package app.telemetry

import android.graphics.Rect
import android.view.View
import app.logging.Logger2
import app.scroll.PageRectInfo
import app.scroll.ScrollSource
import kotlin.math.min

/**
 * Pages a vertical [android.widget.ScrollView] or [androidx.core.widget.NestedScrollView] for a long screenshot:
 * the first page from the top, then one viewport further each step, until the content ends.
 */
class NestedScroller(private val view: View) : ScrollSource {
    private val logger = Logger2("VerticalScrollViewScroller")
    override val scrollRect = Rect()
    private val locationBuffer = IntArray(2)
    private var savedScrollY = 0
    private var isFirstPass = true

    override fun startScrolling() {
        view.getLocationOnScreen(locationBuffer)
        scrollRect.set(
            locationBuffer[0] + view.paddingLeft,
            locationBuffer[1] + view.paddingTop,
            locationBuffer[0] + view.width - view.paddingRight,
            locationBuffer[1] + view.height - view.paddingBottom
        )
        savedScrollY = view.scrollY
        isFirstPass = true
        logger.log("start scrolling, scroll rect: $scrollRect")
    }

    override suspend fun onScrollStep(): PageRectInfo {
        if (isFirstPass) {
            isFirstPass = false
            scrollTo(0)
            return PageRectInfo(true, !view.canScrollVertically(1), Rect(scrollRect), 0, 1)
        }
        val before = view.scrollY
        scrollTo(before + scrollRect.height())
        // Near the end the content moves less than a page: only the newly shown strip is new.
        val scrolledBy = view.scrollY - before
        val isComplete = scrolledBy <= 0 || !view.canScrollVertically(1)
        val cutRect = Rect(scrollRect).apply { top = bottom - min(scrolledBy.coerceAtLeast(0), height()) }
        logger.log("scrolledBy: $scrolledBy")
        return PageRectInfo(false, isComplete, cutRect, if (isComplete) 1 else 0, 1)
    }

    override suspend fun onRestoreState() {
        view.scrollTo(view.scrollX, savedScrollY)
        logger.log("end scroller")
    }

    private suspend fun scrollTo(y: Int) {
        view.scrollTo(view.scrollX, y)
        view.requestLayout()
        SdkUtils.awaitLayout(view)
    }
}
