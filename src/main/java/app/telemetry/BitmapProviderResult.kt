package app.telemetry

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

/** What a snapshot gets when it asks for a view's image: the screenshot to crop from, or nothing. */
sealed class BitmapProviderResult {
    object Failure : BitmapProviderResult()
}

/** A screenshot to crop views from; [capture] gives a view's part of it as a PNG in base64. */
class BitmapProviderSuccess(val screenshot: Bitmap) : BitmapProviderResult() {
    fun capture(x: Int, y: Int, width: Int, height: Int): String? {
        val left = x.coerceIn(0, screenshot.width)
        val top = y.coerceIn(0, screenshot.height)
        val w = width.coerceAtMost(screenshot.width - left)
        val h = height.coerceAtMost(screenshot.height - top)
        if (w <= 0 || h <= 0) {
            return null
        }
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(screenshot, left, top, w, h).compress(Bitmap.CompressFormat.PNG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
