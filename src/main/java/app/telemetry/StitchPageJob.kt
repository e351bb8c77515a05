/*
 * Captures the fetch state's view as a screenshot, may copy its top, page and bottom bands into
 * snapshotBuffer, then crops pageRect out and appends it to a tall bitmap kept in
 * bitmapHolder.extra. bitmapHolder.count is the y offset for the next page and grows by each page
 * height. Its payload supplies the Bitmap.Config for every bitmap made here.
 */
package app.telemetry

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import app.capture.PageRectInfo
import kotlinx.coroutines.CoroutineScope

class StitchPageJob(
    val bitmapProvider: BitmapProviderResult,
    val fetchState: ItemFetchState,
    val pageInfo: PageRectInfo,
    val scrollContainerRect: Rect
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val screenshot = (bitmapProvider as BitmapProvider).capture((fetchState.view))
        val bounds = fetchState.processor.node.bounds
        // Bands go into snapshotBuffer only when the processor node's bounds share scrollNode's
        // identityHash; the stitching below runs either way.
        if (bounds != null && bounds.identityHash == (fetchState.scrollNode.identityHash)) {
            val buffer = (fetchState.snapshotBuffer)
            if (pageInfo.hasTopRegion) {
                buffer.draw(screenshot, Rect(0, 0, (screenshot.width), (scrollContainerRect.top)))
            }
            val pageRect = (pageInfo.pageRect)
            buffer.draw(screenshot, Rect(0, (pageRect.top), (screenshot.width), (pageRect.bottom)))
            if (pageInfo.hasBottomRegion) {
                buffer.draw(screenshot, Rect(0, (scrollContainerRect.bottom), (screenshot.width), (screenshot.height)))
            }
        }
        val holder = (fetchState.bitmapHolder)
        val pageRect = (pageInfo.pageRect)
        val width = (pageRect.width())
        val height = (pageRect.height())
        // An empty page rect stops here, after any buffer drawing, leaving count and the stitched
        // bitmap unchanged.
        if ((width <= 0) || (height <= 0)) return
        val config = holder.payload as Bitmap.Config
        val page = Bitmap.createBitmap(width, height, config)
        Canvas(page).drawBitmap(screenshot, pageRect, RectF(0f, 0f, (width.toFloat()), (height.toFloat())), null as Paint?)
        val offset = (holder.count)
        // Example: a count of 2000 and a page height of 800 need 2800 rows, so a 2400-row bitmap
        // is regrown to 4200.
        val requiredHeight = (offset + (page.height))
        val stitched = (holder.extra as Bitmap?)
        if (stitched == null) {
            // The first page sets the stitched width; later growth keeps that width and only adds
            // height.
            holder.extra = Bitmap.createBitmap((page.width), requiredHeight, config)
        } else if (stitched.height < requiredHeight) {
            // Grow with headroom so that following pages need fewer reallocations
            val grown = Bitmap.createBitmap((stitched.width), ((requiredHeight * 1.5f).toInt()), config).apply {
                eraseColor(-1)
            }
            Canvas(grown).drawBitmap((stitched), 0f, 0f, null as Paint?)
            stitched.recycle()
            holder.extra = grown
        }
        (holder.extra as Bitmap?)?.let { it ->
            Canvas(it).drawBitmap(page, 0f, (holder.count.toFloat()), null as Paint?)
            Unit
        }
        page.recycle()
        holder.count += height
    }
}
