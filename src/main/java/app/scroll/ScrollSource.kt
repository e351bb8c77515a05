package app.scroll

import android.graphics.Rect

/**
 * A scroll container that a long screenshot pages through: [startScrolling] saves its state and measures the
 * viewport ([scrollRect]), each [onScrollStep] shows the next page and tells which part of it is new, and
 * [onRestoreState] puts the container back where the user left it. The long-screenshot walk calls the same steps
 * as [reset], [startRect] and [nextPage].
 */
interface ScrollSource {
    val scrollRect: Rect

    fun startScrolling()

    suspend fun onScrollStep(): PageRectInfo

    suspend fun onRestoreState()

    fun reset() = startScrolling()

    fun startRect(): Rect = scrollRect

    suspend fun nextPage(): PageRectInfo = onScrollStep()
}

/**
 * One page of a long screenshot: [cutRect], the part of the screen (in screen coordinates) that is new on this
 * page; [initialScreenShot] on the first page, [result] once the last page is reached; items [nextLazyItem] of
 * [finalLazyItem] processed so far.
 */
data class PageRectInfo(
    val initialScreenShot: Boolean,
    val result: Boolean,
    val cutRect: Rect,
    val nextLazyItem: Int,
    val finalLazyItem: Int,
) {
    val bounds get() = cutRect
    val pageRect get() = cutRect
    val fullPage get() = result

    /** The first page also shows what lies above the container, the last page what lies below it. */
    val hasTopRegion get() = initialScreenShot
    val hasBottomRegion get() = result

    /** Progress: items done of all items. */
    val pageIndex get() = nextLazyItem
    val pageOffset get() = finalLazyItem
}
