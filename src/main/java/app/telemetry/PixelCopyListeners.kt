package app.telemetry

import android.os.HandlerThread
import android.view.PixelCopy
import android.view.Surface

/** The end of a TextureView's copy for [screenshotter]: the surface made for it is released, and its thread ends. */
internal class PixelCopyFinishedListener(
    private val surface: Surface,
    private val screenshotter: ViewScreenshotter,
    private val thread: HandlerThread,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        surface.release()
        thread.quitSafely()
    }
}

/** The end of a SurfaceView's copy ([kind] 1) for [screenshotter]: its thread ends. */
internal class PixelCopyCallback(
    private val kind: Int,
    private val screenshotter: ViewScreenshotter,
    private val thread: HandlerThread,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        thread.quitSafely()
    }
}
