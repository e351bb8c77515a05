package app.telemetry

import android.graphics.Bitmap
import app.dispatch.CacheHolder
import app.viewlight.ItemMask
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import kotlin.math.roundToInt

/**
 * Gives the recorded views their look from the frame's screenshot. Each visible, unmasked view without
 * children gets its image, named by the hash of its pixels; an image already sent keeps only its name. A
 * masked view gets the colour at its centre, so that no masked text shows in an image. [sinkPair] holds the
 * hashes of this batch's images and of its colours.
 */
abstract class ImageProcessor {
    val cacheHolder = CacheHolder(null)
    val sinkPair: Pair<MutableList<Any>, MutableList<Any>> = Pair(ArrayList(), ArrayList())

    abstract fun onScreenCaptured(tree: ItemMask, zoomState: ZoomState)

    protected fun applyImages(node: ItemMask, screenshot: Bitmap, scale: Float) {
        if (node.visible && node.width > 0 && node.height > 0) {
            val left = (node.x / scale).roundToInt().coerceIn(0, screenshot.width - 1)
            val top = (node.y / scale).roundToInt().coerceIn(0, screenshot.height - 1)
            val width = (node.width / scale).roundToInt().coerceIn(1, screenshot.width - left)
            val height = (node.height / scale).roundToInt().coerceIn(1, screenshot.height - top)
            if (node.isMasked) {
                node.name = null
                node.color = screenshot.getPixel(left + width / 2, top + height / 2)
                synchronized(sinkPair) { sinkPair.second.add(node.color) }
            } else if (node.children.isEmpty()) {
                val image = Bitmap.createBitmap(screenshot, left, top, width, height)
                val pixels = IntArray(width * height)
                image.getPixels(pixels, 0, width, 0, 0, width, height)
                val hash = hash(pixels)
                node.name = hash
                if (cacheHolder.cache.get(hash) == null) {
                    cacheHolder.cache.put(hash, true)
                    val out = ByteArrayOutputStream()
                    image.compress(Bitmap.CompressFormat.PNG, 100, out)
                    node.nameBytes = out.toByteArray()
                    synchronized(sinkPair) { sinkPair.first.add(hash) }
                }
            }
        }
        for (child in node.children) {
            applyImages(child, screenshot, scale)
        }
    }

    protected fun hash(pixels: IntArray): String {
        val digest = MessageDigest.getInstance("MD5")
        for (pixel in pixels) {
            digest.update((pixel ushr 24).toByte())
            digest.update((pixel ushr 16).toByte())
            digest.update((pixel ushr 8).toByte())
            digest.update(pixel.toByte())
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}

/** The processor that sends the views' images. */
class LegacyImageProcessor : ImageProcessor() {
    override fun onScreenCaptured(tree: ItemMask, zoomState: ZoomState) {
        applyImages(tree, zoomState.sizeX.bitmap, zoomState.scale)
    }
}

/**
 * The processor of the new capture path: the tree goes to the capture's writer and no screenshot is taken
 * unless the tree is logged, so views keep their colours and get images only from a logged screenshot.
 */
class NewImageProcessor(val captureConfig: app.capture.config.CaptureConfig) : ImageProcessor() {
    override fun onScreenCaptured(tree: ItemMask, zoomState: ZoomState) {
        if (zoomState.scale > 0f) {
            applyImages(tree, zoomState.sizeX.bitmap, zoomState.scale)
        }
    }
}
