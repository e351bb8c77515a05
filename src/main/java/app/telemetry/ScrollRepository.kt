/*
 * Captures a scroll container as a series of tiles along its scroll axis. start works out how many
 * tiles are needed from the touch offset and the container size. captureTiles then scrolls to each
 * tile's position, moving from the farthest offset toward zero, and scrollAndMeasure sends one
 * CaptureResult2 per tile to the callback. An ElementHandler flag can halt the loop partway,
 * storing a TileCaptureJob so that record can resume from a given index. When the loop ends or
 * fails, restoreScroll puts back the state held in viewRefs and savedScroll, then clears both.
 */
package app.telemetry

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import app.dispatch.ElementHandler
import app.consent2.SavedScroll
import app.telemetry.SdkUtils.awaitNextFrame
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.json.JSONException

class ScrollRepository(
    val callback: ResultSink,
    val viewProvider: Counter,
    val flags: ElementHandler
) {
    /**
     * Set only when the flag halts capture; holds the current index and the geometry needed to
     * continue.
     */
    var captureJob: TileCaptureJob? = null
    var viewRefs: ViewRefs? = null
    var savedScroll: SavedScroll? = null
    val scrollContext = ScrollContext()

    suspend fun start(
        point: Point,
        target: ScrollContainerBase
    ) {
        // Horizontal targets tile by width and take point.x; ScrollParams and ScrollableTarget
        // targets tile by height and take point.y.
        val tileSize = when (target) {
            is HorizontalTarget -> target.scrollContainer.width
            is ScrollParams, is ScrollableTarget -> target.scrollContainer.height
        }
        val offset = when (target) {
            is HorizontalTarget -> point.x
            is ScrollParams, is ScrollableTarget -> point.y
        }

        val size = tileSize.toFloat()
        // Example: tileSize 1000 and offset 2500 give ceil(3500 / 1000) = 4 tiles.
        val count = ceil((offset + size) / size).toInt()
        val requestId = UUID.randomUUID().toString()

        captureTiles(0, count, tileSize, offset, requestId, target)
    }

    /** Takes tiles [startIndex] to [count] (re-entered by its frame, RecordContinuation). */
    suspend fun record(
        startIndex: Int,
        count: Int,
        tileSize: Int,
        offset: Int,
        requestId: String,
        target: ScrollContainerBase
    ) = captureTiles(startIndex, count, tileSize, offset, requestId, target)

    suspend fun captureTiles(
        startIndex: Int,
        count: Int,
        tileSize: Int,
        offset: Int,
        requestId: String,
        target: ScrollContainerBase
    ) {
        var index = startIndex
        val result = runCatching {
            while (index < count) {
                // With those numbers the scrolls are 2500, 2000, 1000, then 0 on the last tile, so
                // no scroll ever goes past the offset.
                val scroll = if (index == count - 1) 0 else min((count - (index + 1)) * tileSize, offset)

                val position = when (target) {
                    is HorizontalTarget -> Point(scroll, 0)
                    is ScrollParams, is ScrollableTarget -> Point(0, scroll)
                }

                scrollAndMeasure(target, requestId, position, index, count)

                // When the flag is set, keep the remaining tiles for later and leave the scroll as it is
                if ((flags.target as AtomicBoolean).get()) {
                    // Because runCatching is inline, this return exits captureTiles itself, so
                    // restoreScroll is skipped.
                    captureJob = TileCaptureJob(this, index, count, tileSize, offset, requestId, target)
                    return
                }
                index++
            }
        }
        // runCatching catches any Throwable, cancellation included; the first failure ends the
        // loop and is reported before the scroll is restored.
        val error = result.exceptionOrNull()
        if (error != null) {
            yield()
            callback.onError(error)
        }
        restoreScroll()
    }

    suspend fun scrollAndMeasure(
        target: ScrollContainerBase,
        requestId: String,
        point: Point,
        index: Int,
        total: Int
    ) {
        val view = target.scrollContainer
        view.scrollTo(point.x, point.y)
        awaitNextFrame(view)
        // Built after awaitNextFrame resumes, so the visible rect is read after scrollTo has been
        // applied.
        val h3 = CaptureResult2(
            requestId = requestId,
            scrollPos = point,
            dimensions = Rect().apply { target.scrollContainer.getGlobalVisibleRect(this) },
            index = index,
            total = total,
            target = target
        )
        callback.send(h3)
    }

    suspend fun restoreScroll() {
        val refs = viewRefs
        val first = refs?.firstRef?.get()
        val second = refs?.secondRef?.get()
        // The restore block runs on scrollContext only while both weakly held views are still
        // alive; viewRefs is cleared either way.
        if (refs != null && first != null && second != null) {
            withContext(scrollContext.context, RestoreScrollBlock(second, refs, scrollContext, first))
        }
        viewRefs = null
        val saved = savedScroll
        if (saved != null && saved.position as Point? != null) {
            val view = (saved.viewRef as WeakReference<*>).get() as View?
            if (view != null) {
                val position = saved.position as Point
                view.scrollTo(position.x, position.y)
            }
        }
        // Cleared so that a later call does not reapply the same position.
        savedScroll = null
    }
}
