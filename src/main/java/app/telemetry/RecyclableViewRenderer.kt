/*
 * When a screen capture arrives, this walks an ItemMask tree, resolves a background for every
 * node, then finishes the frame. A masked node is cleared. A ViewGroup with a ColorDrawable
 * background takes that color. Any other node is sampled from the screenshot: its region is scaled
 * into a shared BitmapHolder and color-analyzed, and then it is either reduced to one opaque color
 * or given the extracted bitmap. The single holder and processor are reused for every node, so
 * nodes must be handled one after another.
 */
package app.telemetry

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import app.consent2.StateRegistry
import app.density.DensityConverter
import app.logging.Logger2
import app.viewlight.ItemMask
import app.support.CaptureHelper

// The same options instance is handed to the base class and kept here.
internal class RecyclableViewRenderer private constructor(
    val densityConverter: DensityConverter,
    val bitmapOptions: BitmapOptions
) : RendererBase(
    bitmapOptions,
    BitmapProcessor(15),
    ImageAnalyzer(),
    StateRegistry(9),
    BitmapProcessor(18),
    RenderPolicy(0),
    CaptureHelper(18)
) {

    /**
     * Default options: a zero byte and 4.
     */
    constructor(density: DensityConverter) : this(density, BitmapOptions(0.toByte(), 4))

    val viewBitmapProcessor = BitmapProcessor(13)
    /**
     * Starts at 1x1 and is resized per node through ensureSize.
     */
    val bitmapHolder = BitmapHolder(1, 1)
    val logger = Logger2("IndividualRecyclableViewAppearance")

    /**
     * The whole tree is resolved before finishFrame runs.
     */
    override fun onScreenCaptured(item: ItemMask, screenCaptureResult: DeviceStateHolder) {
        processTree(item)
        finishFrame()
    }

    override fun isRenderable() = true

    fun resolveAppearance(item: ItemMask) {
        // Masked nodes get a fully transparent color and no image.
        if (item.isMasked) {
            item.backgroundColor = 0
            item.backgroundImage = null
            item.backgroundImageId = null
            return
        }
        // View groups with a plain color background take that color directly.
        val colorApplied = item.capture?.let { capture ->
            val background = (capture.view as? ViewGroup)?.background as? ColorDrawable
            background?.color?.let { item.backgroundColor = it }
        }
        // colorApplied is null when there is no capture, the view is not a ViewGroup, or its
        // background is not a ColorDrawable.
        if (colorApplied == null) {
            val screenshot = item.capture?.screenshot
            if (screenshot != null) {
                // Screenshot coordinates: for example left 120 with offsetX 20 samples from x 100.
                val left = (item.left - item.offsetX).toInt()
                val top = (item.top - item.offsetY).toInt()
                val width = item.width
                val height = item.height
                val scaledWidth = densityConverter.toDevicePixels(width)
                val scaledHeight = densityConverter.toDevicePixels(item.height)
                bitmapHolder.ensureSize(scaledWidth, scaledHeight)
                val srcRect = bitmapHolder.srcRect
                // The source uses unscaled width and height, and the destination uses device
                // pixels, so drawBitmap scales the region.
                srcRect.set(left, top, width + left, height + top)
                val dstRect = bitmapHolder.dstRect
                dstRect.set(0, 0, scaledWidth, scaledHeight)
                bitmapHolder.canvas.drawBitmap(screenshot, srcRect, dstRect, bitmapHolder.paint)
                // Both reads use the holder bitmap before the next node overwrites it.
                val analysis = analyzeColors(bitmapHolder.bitmap, item)
                val viewBitmap = viewBitmapProcessor.extractViewBitmap(bitmapHolder.bitmap, item, bitmapOptions)
                applyColorAnalysis(item, analysis)
                // A single, nearly uniform color is kept as an opaque background color.
                if (analysis.colorCount == 1 && analysis.noiseRatio < 0.1) {
                    // Setting the alpha byte forces opacity, for example 0x00336699 becomes
                    // 0xff336699.
                    item.backgroundColor = analysis.dominantColor or 0xff000000.toInt()
                    item.backgroundImage = null
                    item.backgroundImageId = null
                    return
                }
                applyBitmap(viewBitmap, item)
            }
        }
    }

    fun processTree(item: ItemMask) {
        try {
            if (!item.skipAppearance) {
                resolveAppearance(item)
            }
        } catch (e: Exception) {
            // A failing node is logged, and its children are still processed.
            logger.reportException("Fatal error processing: $item", e)
        }
        for (child in item.children) {
            processTree(child)
        }
    }
}
