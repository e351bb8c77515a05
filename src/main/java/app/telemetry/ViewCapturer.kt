package app.telemetry

import android.view.View
import app.viewlight.ItemMask
import java.util.concurrent.CountDownLatch

/**
 * Draws the recorded windows into the frame's screenshot, scaled by the capture scale, each at its place on
 * the screen. As the new image processor's writer it keeps the last tree it was handed.
 */
class ViewCapturer {
    @Volatile
    var lastTree: ItemMask? = null
        private set

    /** Draws at once, so there is no latch to wait on. */
    fun captureView(zoomState: ZoomState, view: View, left: Int, top: Int, scale: Float): CountDownLatch? {
        val canvas = zoomState.sizeX.canvas
        val save = canvas.save()
        canvas.scale(1 / scale, 1 / scale)
        canvas.translate(left.toFloat(), top.toFloat())
        view.draw(canvas)
        canvas.restoreToCount(save)
        return null
    }

    fun write(tree: ItemMask) {
        lastTree = tree
    }

    fun release() {
        lastTree = null
    }
}
