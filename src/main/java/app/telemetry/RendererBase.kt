package app.telemetry

import android.graphics.Bitmap
import app.viewlight.ItemMask
import java.io.ByteArrayOutputStream

/**
 * An image processor of the replay that gives each recorded view its look from the frame's screenshot
 * ([render]); its parts are made by kind ([Counter]). [analyze] finds a view's colours, [encode] keeps its image
 * by the hash of its pixels (each image is sent once).
 */
abstract class RendererBase(
    val imageSpec: Any?,
    val bitmapProcessor: Counter,
    val analyzer: Counter,
    val registry: Counter,
    val encoder: Counter,
    val policy: Counter,
    val palette: Counter,
) : ImageProcessor() {
    open fun isRenderable(): Boolean = true

    open fun supportsMasking(): Boolean = true

    open fun render(root: ItemMask, screenCaptureResult: DeviceStateHolder) = Unit

    override fun onScreenCaptured(tree: ItemMask, zoomState: ZoomState) = render(tree, zoomState)

    /** The colours of a view's image: how many there are, the share of pixels off the main one, the main one. */
    fun analyze(bitmap: Bitmap, view: ItemMask): ColorAnalysis {
        val counts = HashMap<Int, Int>()
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        for (pixel in pixels) counts[pixel] = (counts[pixel] ?: 0) + 1
        val main = counts.maxByOrNull { it.value }
        val noise = if (pixels.isEmpty()) 0.0 else 1.0 - (main?.value ?: 0).toDouble() / pixels.size
        return ColorAnalysis(counts.size, noise, main?.key ?: 0)
    }

    fun analyzeColors(bitmap: Bitmap, view: ItemMask): ColorAnalysis = analyze(bitmap, view)

    fun applyAnalysis(view: ItemMask, analysis: ColorAnalysis) {
        view.backgroundColor = analysis.backgroundColor
    }

    fun applyColorAnalysis(view: ItemMask, analysis: ColorAnalysis) = applyAnalysis(view, analysis)

    /** Keeps the view's image, named by the hash of its pixels; an image already sent keeps only its name. */
    fun encode(bitmap: Bitmap, view: ItemMask) {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val hash = hash(pixels)
        view.imageHash = hash
        view.backgroundImageId = hash
        if (cacheHolder.cache.get(hash) == null) {
            cacheHolder.cache.put(hash, true)
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            view.imageData = out.toByteArray()
            synchronized(sinkPair) { sinkPair.first.add(hash) }
        }
    }

    fun applyBitmap(bitmap: Bitmap, view: ItemMask) {
        view.backgroundImage = bitmap
        encode(bitmap, view)
    }

    /** Ends the frame: the images of this frame are in [sinkPair]. */
    fun finish() = Unit

    fun finishFrame() = finish()
}

typealias ViewRenderer = RendererBase

/** The frame's screenshot as the renderers read it: its scale, the screen ([ZoomState.sizeX]) and a scratch image. */
typealias DeviceStateHolder = ZoomState

/** The colours found in a view's image. */
class ColorAnalysis(val colorCount: Int, val noiseRatio: Double, val dominantColor: Int) {
    val backgroundColor: Int get() = dominantColor
}
