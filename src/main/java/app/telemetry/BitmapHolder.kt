package app.telemetry

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

/** A bitmap with its canvas, resized on demand, and the rects and paint that copy images into it. */
class BitmapHolder(width: Int, height: Int) {
    var bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        private set
    var canvas = Canvas(bitmap)
        private set
    val srcRect = Rect()
    val dstRect = Rect()
    val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    /** Blanks a part of the image (the screen's part of a view already drawn). */
    val fillPaint = Paint().apply { color = android.graphics.Color.TRANSPARENT; xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR) }

    /** Makes the bitmap exactly this size, cleared. */
    fun setSize(width: Int, height: Int) {
        if (bitmap.width != width || bitmap.height != height) {
            bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            canvas = Canvas(bitmap)
        } else {
            bitmap.eraseColor(0)
        }
    }

    fun resize(width: Int, height: Int) = setSize(width, height)

    /** Makes the bitmap at least this size. */
    fun ensureSize(width: Int, height: Int) {
        if (bitmap.width < width || bitmap.height < height) {
            setSize(maxOf(width, bitmap.width), maxOf(height, bitmap.height))
        }
    }
}
