package app.telemetry

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** The screenshot a frame is drawn into ([target]) and how a view is drawn into it ([drawer]). */
class ScreenCaptureResult(val target: Bitmap) {
    val drawer = Drawer()

    /** Draws a view into a bitmap at its place. */
    class Drawer {
        fun draw(view: View?, target: Bitmap, left: Int, top: Int) {
            view ?: return
            val canvas = Canvas(target)
            canvas.translate(left.toFloat(), top.toFloat())
            view.draw(canvas)
        }
    }
}
