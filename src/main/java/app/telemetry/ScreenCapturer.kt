package app.telemetry

import android.view.View
import java.util.concurrent.CountDownLatch

/** Draws a view into a frame's screenshot; the latch, if any, counts down once the drawing is done. */
interface ScreenCapturer {
    fun capture(screenCaptureResult: ScreenCaptureResult, view: View?, left: Int, top: Int, scale: Float): CountDownLatch?
}
