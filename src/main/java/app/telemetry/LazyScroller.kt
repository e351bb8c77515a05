/*
 * Captures a RecyclerView page by page. startScrolling records the padded on-screen content
 * rectangle, saves the layout manager state and takes the last child's item index as finalItem.
 * Each onScrollStep returns a PageRectInfo. The first call scrolls to the top and reports the
 * whole rectangle, and later calls scroll by one rectangle height and report the strip to keep.
 * onRestoreState puts the saved list position back. The expected order is startScrolling, then
 * onScrollStep calls, then onRestoreState.
 */
package app.telemetry

import android.graphics.Rect
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger2
import app.scrolling.PageRectInfo
import app.scrolling.ScrollSource
import kotlin.math.min

/**
 * Scrolls a [RecyclerView] vertically page by page for capturing, keeping track
 * of which of its laid-out items have been fully shown so far.
 *
 * @property viewNode The [ViewNode] tree representing the RecyclerView.
 */
class LazyScroller(
  private val viewNode: ViewNode
) : ScrollSource {

  // ---------------------------------------------------------------------------
  // Properties
  // ---------------------------------------------------------------------------

  private val baseLogger = Logger2("VerticalLazyBaseUiNodeScroller")
  /**
   * Set in startScrolling; its bottom is the line a child must not pass to count as fully shown.
   */
  override val scrollRect = Rect()
  private val recyclerView: RecyclerView = (viewNode.view as RecyclerView)
  private val logger = Logger2("VerticalLazyUiNodeScroller")

  private var savedState: Parcelable? = null
  /**
   * Stays 0 when the node has no children.
   */
  private var finalItem = -1
  /**
   * -1 means no item has been fully shown yet.
   */
  private var lastProcessedItem = -1
  private var isFirstPass = true
  private val locationBuffer = IntArray(2)

  // ---------------------------------------------------------------------------
  // Interface implementation
  // ---------------------------------------------------------------------------

  override fun startScrolling() {
    // Example: a view at screen (0,200), 1080x1600 in size, with 16px top and bottom padding,
    // gives (0,216,1080,1784).
    locationBuffer
      .also(recyclerView::getLocationOnScreen)
      .also { location ->
        scrollRect.set(
          location[0] + recyclerView.paddingLeft,
          location[1] + recyclerView.paddingTop,
          location[0] + recyclerView.width - recyclerView.paddingRight,
          location[1] + recyclerView.height - recyclerView.paddingBottom
        )
      }

    // Saved before any scrolling, so restoring returns the list to where it was.
    savedState = run {
      val state = recyclerView.layoutManager?.onSaveInstanceState()
      baseLogger.log("start scrolling, scroll rect: $scrollRect")
      state
    }

    finalItem = viewNode.children.lastOrNull()?.parentInfo?.value?.toInt() ?: 0
    baseLogger.log("final item: $finalItem")

    // Resetting these lets the same scroller be started again.
    lastProcessedItem = -1
    isFirstPass = true
  }

  override suspend fun onRestoreState() {
    baseLogger.log("restoring initial state")
    savedState?.let { state ->
      recyclerView.layoutManager?.onRestoreInstanceState(state)
    }
    // Cleared so a second restore does nothing.
    savedState = null
    baseLogger.log("end scroller")
  }

  override suspend fun onScrollStep(): PageRectInfo {
    if (isFirstPass.not()) {
      val itemBottomsBefore = collectItemBottoms()
      val oldBounds = Rect(scrollRect)
      val scrollHeight = scrollRect.height()
      scrollBy(scrollHeight)

      val itemBottomsAfter = collectItemBottoms()
      // intersect keeps the receiver's order, so this is the first child still present after the
      // scroll.
      val firstVisibleItem = itemBottomsBefore.keys.intersect(itemBottomsAfter.keys).firstOrNull()

      // Bottoms stand in for tops, because any edge shifts equally. Example: 1500 before and 100
      // after gives 1400. With no shared child, a full height is assumed.
      val scrolledBy = firstVisibleItem?.let {
        val topBefore = itemBottomsBefore[firstVisibleItem] ?: 0
        val topAfter = itemBottomsAfter[firstVisibleItem] ?: 0
        topBefore - topAfter
      } ?: scrollRect.height()

      baseLogger.log("scrolledBy: $scrolledBy")

      updateLastProcessedItem(itemBottomsAfter)

      // This is true only while items beyond lastProcessedItem remain and the list actually moved;
      // otherwise the page is the last one.
      val reachedEnd = lastProcessedItem < finalItem && scrolledBy > 0
      val isComplete = reachedEnd.not()
      // On the last page, only the newly scrolled-in strip is kept. Example: 216..1784 with
      // scrolledBy 400 gives a top of 1384, and a last item bottom of 1600 makes it 1384..1600. A
      // scrolledBy of 0 yields an empty rectangle.
      val captureBounds = Rect(oldBounds).apply {
        if (isComplete) {
          top = bottom - scrolledBy
          val lastItemBottom =
            itemBottomsAfter.filterKeys { it <= finalItem }.values.maxOrNull() ?: bottom
          bottom = min(bottom, lastItemBottom)
          top = min(top, bottom)
        }
      }

      return PageRectInfo(
        initialScreenShot = false,
        result = isComplete,
        cutRect = captureBounds,
        nextLazyItem = min(lastProcessedItem, finalItem) + 1,
        finalLazyItem = finalItem + 1,
      ).also { baseLogger.log("returning: $it") }
    } else {
      isFirstPass = false
      scrollTo()
      updateLastProcessedItem(collectItemBottoms())
      val isComplete = (lastProcessedItem >= finalItem)
      return PageRectInfo(
        initialScreenShot = true,
        result = isComplete,
        cutRect = scrollRect,
        nextLazyItem = lastProcessedItem + 1,
        finalLazyItem = finalItem + 1
      ).also { baseLogger.log("returning: $it") }
    }
  }

  // ---------------------------------------------------------------------------
  // Scrolling Logic
  // ---------------------------------------------------------------------------

  private fun collectItemBottoms(): LinkedHashMap<Int, Int> =
    LinkedHashMap<Int, Int>().apply {
      // Keys follow child order; a repeated index overwrites the earlier bottom.
      viewNode.children.forEach { child ->
        put(child.parentInfo.value, child.bounds.bottom)
      }
    }

  private suspend fun scrollBy(dy: Int) {
    logger.log("scrollBy: $dy, start pos: ${recyclerView.computeVerticalScrollOffset()}")
    // The method returns only after SdkUtils.awaitLayout, so the next collectItemBottoms reads the
    // post-scroll layout.
    recyclerView.scrollBy(0, dy)
    recyclerView.requestLayout()
    SdkUtils.awaitLayout(recyclerView)
    logger.log("scrollBy end pos: ${recyclerView.computeVerticalScrollOffset()}")
  }

  private suspend fun scrollTo() {
    logger.log("scrollTo: 0, start pos: ${recyclerView.computeVerticalScrollOffset()}")
    recyclerView.scrollToPosition(0)
    SdkUtils.awaitLayout(recyclerView)
    logger.log("scrollTo end pos: ${recyclerView.computeVerticalScrollOffset()}")
  }

  private fun updateLastProcessedItem(itemBottoms: LinkedHashMap<Int, Int>) {
    // This takes the last child, in child order, whose bottom lies within scrollRect; if none
    // does, the value is left unchanged.
    itemBottoms
      .filterValues { it <= scrollRect.bottom }
      .keys
      .lastOrNull()
      ?.also {
        lastProcessedItem = it
        baseLogger.log("last fully processed item: $lastProcessedItem")
      }
  }

  /** Scrolls back to the first item (re-entered by its frame, RefreshContinuation). */
  suspend fun refresh() = scrollTo()

  /** Scrolls by [dy] and waits for the layout (re-entered by its frame, ScrollContinuation). */
  suspend fun scroll(dy: Int) = scrollBy(dy)
}
