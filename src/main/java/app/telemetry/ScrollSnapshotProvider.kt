/*
 * Takes a long snapshot of a vertically scrolling node by paging through it, screenshotting each
 * page and collecting its child views as JSON. captureScrollSnapshot builds the root JsonView from
 * the node's bounds and metadata, resets per-capture state, then runs scrollLoop. scrollLoop asks
 * the ScrollSource for pages until one is flagged fullPage, screenshots each page and, when
 * enabled, gathers newly visible children with their y shifted into whole-content coordinates. The
 * merged screenshot root is then put first among the children, and ScrollFinalizer runs whether or
 * not capture succeeds.
 */
package app.telemetry

import android.graphics.Bitmap
import android.graphics.Rect
import app.logging.Logger2
import app.model.Metadata
import app.prefs.PreferenceKey
import app.scroll.PageRectInfo
import app.scroll.ScrollSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ScrollSnapshotProvider(
    val processor: ItemVisibilityCalculator,
    val snapshotBuffer: SnapshotBuffer,
    val bitmapHolder: ImageSpec,
    val scrollNode: ViewNode
) {
    val logger = Logger2("UiVerticalScrollNodeSnapshotProvider")
    val config = processor.deps
    val view = processor.item.view

    /**
     * Highest child order emitted so far, or -1 for none. It is reset at the start of each capture
     * so that children seen again on overlapping pages are not added twice.
     */
    var lastOffset: Int = -1

    suspend fun collectVisibleItems(
        currentRect: PageRectInfo,
        scrollNode: ViewNode,
        lastRect: Rect,
        offset: Int,
        out: MutableList<JsonView>,
        processor: ItemVisibilityCalculator
    ) {
        // Offset added to each collected item's y. For example, with lastRect.top 0, an offset of
        // 2000 (page heights so far, including this page) and a page bottom of 1000, h is 1000.
        val h = lastRect.top + offset - currentRect.bounds.bottom
        val pageRect = android.graphics.Rect(currentRect.bounds)
        // Leaves the rectangle passed to processItem with no upper bound.
        pageRect.top = Int.MIN_VALUE

        val orders = mutableListOf<Int>()

        for (item in scrollNode.children) {
            val itemBounds = item.bounds
            val bottomInPage = itemBounds.bottom <= currentRect.bounds.bottom
            // A child cut off by the bottom edge is taken only on the final page, where no later
            // page will show its bottom.
            val bottomOutOfPage = currentRect.fullPage && itemBounds.top < currentRect.bounds.bottom &&
                    currentRect.bounds.bottom < itemBounds.bottom
            // The cast throws if a child's parentInfo value is not an Int.
            val order = item.parentInfo.value as Int
            // lastOffset moves only when processItem returns a node, so an order that yields null
            // can be tried again on a later page.
            if ((bottomInPage || bottomOutOfPage) && order > lastOffset) {
                orders += order
                val p = processor.processItem(
                    item, pageRect, makeFlagCopy = true
                ) ?: continue
                shiftNodeY(p, h)
                out += p
                lastOffset = order
            }
        }
        logger.log("processed items: $orders")
    }

    suspend fun runScrollStep(
        currentRect: PageRectInfo,
        lastRect: Rect
    ) {
        val data = config.cache.itemSource().fetchBitmap()
        withContext(config.dispatcher, StitchPageJob(data, this, currentRect, lastRect))
    }

    /** Takes one page's screenshot (re-entered by its frame, SnapshotContinuation). */
    suspend fun snapshot(currentRect: PageRectInfo, lastRect: Rect) = runScrollStep(currentRect, lastRect)

    suspend fun scrollLoop(
        source: ScrollSource, baseNode: JsonView
    ): Int {
        val children = mutableListOf<JsonView>()
        val delay = config.featureFlags
            .getLong(PreferenceKey.CLIENT_MODE_LONG_SNAPSHOT_SCROLL_DELAY_MILLISECONDS, 0)
            .toDuration(DurationUnit.MILLISECONDS)
        var offset = 0
        val lastRect = source.startRect()

        do {
            val currentRect = source.nextPage()
            // Running total that includes this page, so with 1000-pixel pages it is 1000, then
            // 2000, and so on.
            val childOffset = offset + currentRect.bounds.height()

            logger.log("processing: $currentRect")
            config.wrapper.scope.emit(PageEvent(currentRect.pageIndex, currentRect.pageOffset))
            // Waits the configured delay after announcing the page and before taking its
            // screenshot. The delay defaults to 0 ms.
            delay(delay)
            runScrollStep(currentRect, lastRect)

            if (processor.settings.enabled) collectVisibleItems(currentRect, scrollNode, lastRect, childOffset, children, processor)
            config.elementHandler.runSuspending(::clearPendingLifecycleItems)
            offset = childOffset
        } while (!currentRect.fullPage)
        baseNode.children = children
        return offset
    }

    suspend fun captureScrollSnapshot(): JsonView {
        val source = scrollNode.scrollStrategy
            ?: throw IllegalStateException("No scroller!")

        val baseNode = JsonView().apply {
            metadata = Metadata(
                6,
                scrollNode.className,
                null,
                scrollNode.textInfo.value
            ).buildMetadata()
            val rect = scrollNode.bounds
            style = ViewRect(
                rect.width(),
                rect.height(),
                rect.left,
                rect.top,
                0.0f,
                null,
                scrollNode.isVisible(),
                scrollNode.excluded.value
            ).toJson()
        }

        val scroller = scrollNode.createTracker()
        // heatmapId is set only when a tracker exists and is enabled.
        if (scroller?.enabled == true) {
            baseNode.heatmapId = "0"
        }

        try {
            // Reset per-session state
            lastOffset = -1

            snapshotBuffer.data = null
            snapshotBuffer.size = 0
            snapshotBuffer.w = 0
            snapshotBuffer.h = 0
            val viewWidth = view.width
            val viewHeight = view.height

            snapshotBuffer.w = viewWidth
            snapshotBuffer.h = viewHeight

            // Recycle the previous bitmap
            val bitmap = bitmapHolder.extra as Bitmap?
            if (null != bitmap) {
                bitmap.recycle()
            }
            bitmapHolder.extra = null
            bitmapHolder.count = 0

            logger.log("Starting scrolling ${scrollNode.className}")

            source.reset()
            val totalScrollY = scrollLoop(source, baseNode)

            val merger = ScreenshotMerger(this, source, totalScrollY)
            // The merged screenshot node, when present, goes ahead of the collected children.
            val mergedRoot = withContext(config.dispatcher, merger) as JsonView?

            baseNode.children = listOfNotNull(mergedRoot) + baseNode.children.orEmpty()
        } finally {
            // Runs under NonCancellable, so finalization still happens if the capture throws or is
            // cancelled.
            withContext(kotlinx.coroutines.NonCancellable, ScrollFinalizer(this, source))
        }
        return baseNode
    }

    companion object {
        @JvmStatic
        fun shiftNodeY(jsonView: JsonView, dy: Int) {
            jsonView.style.put("y", jsonView.style.getInt("y") + dy)
            jsonView.children?.forEach { shiftNodeY(it, dy) }
        }
    }
}
