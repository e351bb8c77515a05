package app.telemetry

import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import app.logging.Logger2
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.time.TimeSource

internal class ViewScreenshotter(
  val viewRef: WeakReference<View>,
  private val logger: Logger2,
) {
  private val startTimeMillis = System.currentTimeMillis()

  // Starts at 1 ms; updated after a ViewGroup capture.
  private var elapsedMicros = TimeUnit.MILLISECONDS.toMicros(1L)

  /**
   * Holds the bitmap and canvas the view is rendered into.
   */
  private val bitmapHolder = BitmapHolder(1, 1)

  /**
   * Denotes the mode of capture:
   * - 0: Initial value.
   * - 1: `ViewGroup`, only its background is drawn.
   * - 2: `TextureView`, copied asynchronously with `PixelCopy`.
   * - 3: `SurfaceView`, copied asynchronously with `PixelCopy`.
   * - 4: Any other `View`, drawn directly into the canvas.
   */
  private var captureMode = 0

  var busy = false

  init {
    val view = viewRef.get()
    view?.width
    view?.height
    // Capturing starts during construction; a view already collected yields nothing.
    capture()
  }

  /**
   * Start rendering the [View] into an [android.graphics.Bitmap].
   * Canvas allocation or PixelCopy.
   */
  private fun capture() {
    // With the view gone, captureMode stays 0 and no bitmap is touched.
    val view = viewRef.get() ?: return
    if (view is ViewGroup) {
      captureMode = 1

      val canvas = bitmapHolder.canvas
      val start = TimeSource.Monotonic.markNow()
      // A ViewGroup without a background leaves the bitmap unsized, yet elapsed time is still
      // recorded.
      view.background?.let {
        // The 1F factor keeps dimensions unchanged, e.g. 1080x1920 stays 1080x1920.
        bitmapHolder.resize((view.width * 1F).toInt(), (view.height * 1F).toInt())
        canvas.save()
        canvas.scale(1F, 1F)
        it.draw(canvas)
        canvas.restore()
      }
      // Drawing time in whole milliseconds, stored as microseconds with a floor of 1 ms.
      val elapsedMillis = start.elapsedNow().inWholeMilliseconds
      // Only the floor bites: 0 ms gives 1000 µs, 5 ms gives 5000 µs, 2000 ms gives 2,000,000 µs.
      elapsedMicros = (elapsedMillis * 1000L).coerceIn(1000L, max(elapsedMillis, 1000L) * 1000L)
    } else if (view is TextureView) {
      captureMode = 2

      val width = (view.width * 1F).toInt()
      val height = (view.height * 1F).toInt()
      // A zero-sized view requests no copy and keeps the previous bitmap.
      if (width > 0 && height > 0) {
        val surface = Surface(view.surfaceTexture)
        bitmapHolder.resize(width, height)
        val bitmap = bitmapHolder.bitmap
        // Each request gets its own thread to deliver the result; the listener receives that
        // thread and the surface.
        val handlerThread = HandlerThread("CSTextureScreenshot")
        handlerThread.start()
        val handler = Handler(handlerThread.looper)
        PixelCopy.request(
          surface,
          bitmap,
          PixelCopyFinishedListener(surface, this, handlerThread),
          handler,
        )
      }
    } else if (view is SurfaceView) {
      captureMode = 3

      val width = (view.width * 1F).toInt()
      val height = (view.height * 1F).toInt()

      if (width > 0 && height > 0) {
        bitmapHolder.resize(width, height)
        val bitmap = bitmapHolder.bitmap

        val handlerThread = HandlerThread("CSSurfaceScreenshot")
        handlerThread.start()

        val handler = Handler(handlerThread.looper)
        PixelCopy.request(view, bitmap, PixelCopyCallback(1, this, handlerThread), handler)
      }
    } else {
      captureMode = 4

      val canvas = bitmapHolder.canvas
      bitmapHolder.resize((view.width * 1F).toInt(), (view.height * 1F).toInt())
      canvas.save()
      canvas.scale(1F, 1F)
      view.draw(canvas)
      canvas.restore()
    }
  }
}
