package app.telemetry

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Gives the image of a view once it is laid out, trying again on the next frames ([attempt] of 3). */
class Counter {
    suspend fun capture(view: View?, attempt: Int): Bitmap? {
        if (view == null) return null
        if (view.width <= 0 || view.height <= 0) {
            if (attempt >= 2) return null
            SdkUtils.awaitNextFrame(view)
            return capture(view, attempt + 1)
        }
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }
}
