package app.telemetry

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** A container that scrolls sideways: its tiles run along its width. */
class HorizontalTarget(override val scrollContainer: View) : ScrollContainerBase()

/** A container that scrolls up and down (and sideways): its tiles run along its height. */
internal typealias ScrollableTarget = ScrollContainerHolder

/** A long snapshot asked for at [point] of a vertical [scrollContainer]. */
class ScrollParams(override val scrollContainer: View, val point: Point) : ScrollContainerBase(), UiEvent

/** Gets each tile of a tile capture ([send]) and its error ([onError]). */
interface ResultSink {
    fun send(result: CaptureResult2)

    fun onError(error: Throwable)

    /** Hands a tile on (re-entered by its frame, ViewAttachContinuation). */
    suspend fun attach(result: CaptureResult2) = send(result)
}

/** One tile: the container scrolled to [scrollPos], its visible part on screen [dimensions], tile [index] of [total]. */
data class CaptureResult2(
    val requestId: String,
    val scrollPos: Point,
    val dimensions: Rect,
    val index: Int,
    val total: Int,
    val target: ScrollContainerBase,
)

/** The tiles of a capture left for later, from the one after [index]. */
class TileCaptureJob(
    val repository: ScrollRepository,
    val index: Int,
    val count: Int,
    val tileSize: Int,
    val offset: Int,
    val requestId: String,
    val target: ScrollContainerBase,
) {
    suspend fun resume() = repository.captureTiles(index + 1, count, tileSize, offset, requestId, target)
}

/** A view resized for a capture ([first], whose own [height] this was) and the overlay shown over it ([second]). */
class ViewRefs(first: View, second: View, val height: Int) {
    val firstRef = WeakReference(first)
    val secondRef = WeakReference(second)
}

/** Where the views of a tile capture are touched: the main thread. */
class ScrollContext {
    val context = Dispatchers.Main

    companion object {
        /** Hides the capture's [overlay], or shows it again. */
        @JvmStatic
        fun updateOverlay(context: ScrollContext, overlay: View, hidden: Boolean) {
            overlay.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        }
    }
}

/** Gives the resized view of [refs] its own height back and shows the overlay again. */
class RestoreScrollBlock(
    val second: View,
    val refs: ViewRefs,
    val scrollContext: ScrollContext,
    val first: View,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = resizeView(first, refs, scrollContext, second)
}

/** The page stitcher's view of a long snapshot in progress. */
typealias ItemFetchState = ScrollSnapshotProvider

/** One class with ScrollRepository, whose tiles its frames re-enter. */
typealias ScrollCapture = ScrollRepository
