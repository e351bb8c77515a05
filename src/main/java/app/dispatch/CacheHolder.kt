package app.dispatch

import android.graphics.Bitmap
import androidx.collection.LruCache
import app.telemetry.ImageCache

/**
 * One holder serves several parts of the replay; [value] is what it was made with: the image sink whose
 * images the tree builder caches, a dispatcher for the recorders, an overlay service.
 */
class CacheHolder(@JvmField val value: Any?) {
    /** The images already sent, by hash, so that each is uploaded once. */
    val cache = ImageCache(200)

    val imageCache: ImageCache
        get() = cache

    /** Bitmaps kept for reuse, by size. */
    val bitmapPool = LruCache<String, Bitmap>(8)

    val dispatcher: Any?
        get() = value

    /** Leases of [bitmapPool]'s bitmaps. */
    fun bitmapPool(): app.telemetry.PooledBitmapLease.Pool = app.telemetry.PooledBitmapLease.Pool(bitmapPool)

    /** The screen capturer this holder was made with. */
    fun getScreenCapturer(): ScreenCapturer = value as ScreenCapturer

    /** Captures the screen; its result gives each view's image. */
    fun interface ScreenCapturer {
        fun capture(): Any?
    }

    /** The heatmap position of a tap on a target, from the tap's screen point. */
    fun resolveHeatmapTarget(target: Any?, x: Int, y: Int): app.telemetry.Position? =
        (value as? app.telemetry.PositionResolver)?.resolveTap(target as app.telemetry.TapTarget, x, y)
}
