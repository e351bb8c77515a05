package app.telemetry

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.viewlight.ItemMask

/**
 * Gives the image of a view once it is laid out, trying again on the next frames ([attempt] of 3). Made by kind,
 * it is also a part of the replay's renderers (the bitmap processor, the pixel sampler, the metric recorder, the
 * encoder, the palette), whose [capture] keeps a view's image.
 */
class Counter(val kind: Int = 0) {
    suspend fun capture(view: View?, attempt: Int): Bitmap? {
        if (view == null) return null
        if (view.width <= 0 || view.height <= 0) {
            if (attempt >= 2) return null
            SdkUtils.awaitNextFrame(view)
            return capture(view, attempt + 1)
        }
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /** A copy of the view's image, so that the renderer's scratch image can be drawn over for the next view. */
    fun capture(bitmap: Bitmap, view: ItemMask, spec: Any?): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)

    fun extractViewBitmap(bitmap: Bitmap, view: ItemMask, spec: Any?): Bitmap = capture(bitmap, view, spec)
}

typealias BitmapProcessor = Counter
typealias PixelSampler = Counter
typealias ImageAnalyzer = Counter
typealias ImageEncoder = Counter
typealias RenderPolicy = Counter
typealias BitmapOptions = ImageSpec
