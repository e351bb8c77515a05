/*
 * Acts as a one-argument callback whose kind picks between two jobs. Kind 0 runs the held
 * processor on a frame and then reports success with no value. Any other kind filters detected
 * barcodes: it can drop frames whose barcode values repeat, keeps only codes whose bounding box
 * lies inside a region of interest, and hands them to the holder's listener. When a bitmap is
 * wanted, the frame is also converted from YUV to RGBA through RenderScript, rotated by the camera
 * angle and sent along as PNG bytes.
 */
package app.vision

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.media.Image
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type

import app.barcode.DetectedBarcode
import app.channel.ChannelResult
import app.common.CaptureSession
import app.conversion.ConsentTimeUtil
import app.dependencies.Dependencies
import app.image.OtLogger
import app.input.FrameInput
import app.model.ScanMode
import app.scanner.PendingFlagHolder

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

import kotlin.math.roundToInt


class ImageProcessingCallback(
    val owner: Any?,
    val config: Any?,
    val payload: Any?,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val language = arg as String
                (owner as DetectorHolder).processor!!.process(config as FrameInput)
                (payload as ChannelResult).success(null)
            }
            else -> {
                val holder = owner as PendingFlagHolder
                val session = config as CaptureSession
                val image = payload as Image
                val barcodes = arg as List<DetectedBarcode>
                // Frames are compared by their set of raw values. With frames {A}, {A} the second
                // returns early. With {A}, {}, {A}, the empty set does not overwrite lastBarcodes,
                // so the third frame is still dropped.
                if (holder.scanMode == ScanMode.NO_DUPLICATES) {
                    val current = barcodes.mapNotNull { it.value.rawValue }.toSet()
                    if (current == holder.lastBarcodes) return
                    if (current.isNotEmpty()) holder.lastBarcodes = current
                }
                val kept = ArrayList<Any?>()
                for (raw in barcodes) {
                    // Without a region every barcode is kept.
                    val region = holder.roi
                    if (region == null) {
                        kept.add(ConsentTimeUtil.convert(raw))
                        continue
                    }
                    val box = raw.boundingBox
                    // A barcode with no bounding box is dropped when a region is set. A NaN
                    // product makes roundToInt throw IllegalArgumentException, and that case also
                    // counts as outside.
                    val inside = box != null && try {
                        // Rect takes left, top, right, bottom, so region[0] and region[2] scale by
                        // session width and region[1] and region[3] by session height. For
                        // example, region 0.25, 0.25, 0.75, 0.75 on 640x480 gives Rect(160, 120,
                        // 480, 360), and contains is true only if the box lies wholly inside it.
                        val cropSize = (region[0].toFloat() * session.width.toFloat()).roundToInt()
                        val cropCx = (region[1].toFloat() * session.height.toFloat()).roundToInt()
                        val cropOy = (region[2].toFloat() * session.width.toFloat()).roundToInt()
                        val cropOx = (region[3].toFloat() * session.height.toFloat()).roundToInt()
                        Rect(cropSize, cropCx, cropOy, cropOx).contains(box)
                    } catch (e: IllegalArgumentException) {
                        false
                    }
                    if (inside) kept.add(ConsentTimeUtil.convert(raw))
                }
                // Nothing is delivered when no barcode survives filtering.
                if (kept.isNotEmpty()) {
                    // Without needsBitmap the listener gets null for the image bytes, width and
                    // height.
                    if (!holder.needsBitmap) {
                        holder.listener.deliver(kept, null, null, null)
                    } else {
                        val bmp = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
                        val dep = Dependencies(holder.context.applicationContext, 14)
                        // All buffer and RenderScript state kept on dep is read and replaced
                        // inside this lock.
                        synchronized(dep) {
                            var buffer = dep.buffer as ByteBuffer?
                            val width = image.width
                            val height = image.height
                            val yPlane = image.planes[0]
                            val yBuf = yPlane.buffer
                            val yStride = yPlane.rowStride
                            val ySkip = yPlane.pixelStride
                            val uvW = width / 2
                            val uvH = height / 2
                            val uPlane = image.planes[1]
                            val uBuf = uPlane.buffer
                            val uStride = uPlane.rowStride
                            val uSkip = uPlane.pixelStride
                            val vPlane = image.planes[2]
                            val vBuf = vPlane.buffer
                            val vStride = vPlane.rowStride
                            val vSkip = vPlane.pixelStride
                            // Y must have pixel stride 1 and U and V must share strides; pixel
                            // stride 1 or 2 then selects the format below.
                            require(ySkip == 1) { "Pixel stride for Y plane must be 1 but got $ySkip instead." }
                            require(uSkip == vSkip && uStride == vStride) { "U and V planes must have the same pixel and row strides but got pixel=$uSkip row=$uStride for U and pixel=$vSkip and row=$vStride for V" }
                            require(uSkip == 1 || uSkip == 2) { "Supported pixel strides for U and V planes are 1 and 2" }
                            // pixel stride 1: planar YUV_420_888 (35), pixel stride 2: interleaved NV21 (17)
                            val format = if (uSkip == 1) 35 else 17
                            // YUV 4:2:0 needs one byte per pixel for Y plus a quarter each for U
                            // and V. A 640x480 frame needs 307200 + 2 * 76800 = 460800 bytes.
                            val needed = image.height * image.width * 3 / 2
                            // The cached buffer is reused only when it is direct, writable and
                            // large enough; otherwise a new direct buffer of exactly needed bytes
                            // replaces it.
                            if (buffer == null || buffer.capacity() < needed || buffer.isReadOnly || !buffer.isDirect) {
                                buffer = ByteBuffer.allocateDirect(needed)!!
                            }
                            buffer.rewind()
                            val yLen = width * height
                            val chLen = uvW * uvH
                            // A row stride wider than the image means padded rows, so each row is
                            // requested from offset row * yStride with width as its length. With
                            // width 640 and stride 704, rows start at 0, 704 and 1408. Without
                            // padding the Y buffer is copied whole, which needs its remaining
                            // bytes to fit.
                            if (yStride > width) {
                                require(ySkip == 1) { "use removePaddingCompact with pixelStride == 1" }
                                buffer.position(0)
                                for (row in 0 until height) {
                                    buffer.put(OtLogger.removePadding(row * yStride, yBuf, width))
                                }
                            } else {
                                buffer.position(0)
                                buffer.put(yBuf)
                            }
                            // Planar layout: U goes at yLen and V at yLen + chLen. For 640x480, U
                            // starts at 307200 and V at 384000, each 76800 bytes long.
                            if (format == 35) {
                                if (uStride > uvW) {
                                    require(uSkip == 1) { "use removePaddingCompact with pixelStride == 1" }
                                    buffer.position(yLen)
                                    for (row in 0 until uvH) {
                                        buffer.put(OtLogger.removePadding(row * uStride, uBuf, uvW))
                                    }
                                    val vOffset = yLen + chLen
                                    require(vSkip == 1) { "use removePaddingCompact with pixelStride == 1" }
                                    buffer.position(vOffset)
                                    for (row in 0 until uvH) {
                                        buffer.put(OtLogger.removePadding(row * vStride, vBuf, uvW))
                                    }
                                } else {
                                    buffer.position(yLen)
                                    buffer.put(uBuf)
                                    buffer.position(yLen + chLen)
                                    buffer.put(vBuf)
                                }
                            } else {
                                // Interleaved layout: one chroma row holds a V and a U byte for
                                // each of uvW columns, so rowBytes is 2 * uvW.
                                val rowBytes = uvW * 2
                                if (uStride <= rowBytes) {
                                    buffer.position(yLen)
                                    // With 640x480 and stride 640, keep is 240 * 640 - 1 = 153599
                                    // bytes of the V buffer. The last output byte then comes from
                                    // the last byte of the U buffer, giving 153600 = 2 * chLen
                                    // chroma bytes.
                                    val keep = uvH * vStride - 1
                                    val packed = if (vBuf.capacity() > keep) OtLogger.removePadding(0, vBuf, keep) else vBuf
                                    buffer.put(packed)
                                    buffer.put(buffer.capacity() - 1, uBuf.get(uBuf.capacity() - 1))
                                } else {
                                    require(uSkip == 2) { "use removePaddingNotCompact pixelStride == 2" }
                                    buffer.position(yLen)
                                    val lastRow = uvH - 1
                                    for (row in 0 until lastRow) {
                                        buffer.put(OtLogger.removePadding(row * uStride, vBuf, rowBytes))
                                    }
                                    buffer.put(OtLogger.removePadding(lastRow * uStride - 1, uBuf, rowBytes))
                                }
                            }
                            // Rewinding lets the whole buffer be read into yuvBytes, whose size
                            // equals the buffer capacity whether the allocations are kept or
                            // rebuilt.
                            buffer.rewind()
                            dep.buffer = buffer
                            // Allocations are rebuilt only when the size, YUV format or byte array
                            // length changes, so frames of the same shape reuse them.
                            var reuse = dep.inputAlloc != null &&
                                (dep.inputAlloc as Allocation).type.x == image.width &&
                                (dep.inputAlloc as Allocation).type.y == image.height
                            if (reuse) {
                                reuse = (dep.inputAlloc as Allocation).type.yuv == format &&
                                    (dep.yuvBytes as ByteArray).size == buffer.capacity()
                            }
                            if (!reuse) {
                                val u8 = Element.U8(dep.renderScript as RenderScript)
                                val inputType = Type.Builder(dep.renderScript as RenderScript, u8)
                                    .setX(image.width).setY(image.height).setYuvFormat(format)
                                dep.inputAlloc = Allocation.createTyped(dep.renderScript as RenderScript, inputType.create(), 1)
                                dep.yuvBytes = ByteArray(buffer.capacity())
                                val rgba = Element.RGBA_8888(dep.renderScript as RenderScript)
                                val rgbType = Type.Builder(dep.renderScript as RenderScript, rgba)
                                    .setX(image.width).setY(image.height)
                                dep.rgbaAlloc = Allocation.createTyped(dep.renderScript as RenderScript, rgbType.create(), 1)
                            }
                            buffer.get(dep.yuvBytes as ByteArray)
                            (dep.inputAlloc as Allocation).copyFrom(dep.yuvBytes as ByteArray)
                            (dep.inputAlloc as Allocation).copyFrom(dep.yuvBytes as ByteArray)
                            (dep.converter as ScriptIntrinsicYuvToRGB).setInput(dep.inputAlloc as Allocation?)
                            (dep.converter as ScriptIntrinsicYuvToRGB).forEach(dep.rgbaAlloc as Allocation?)
                            (dep.rgbaAlloc as Allocation).copyTo(bmp)
                        }
                        val cameraInfo = holder.orientation?.camera?.cameraInfo
                        // Falls back to 90 degrees when no camera info is available.
                        val degrees = if (cameraInfo != null) cameraInfo.a.a().toFloat() else 90f
                        val matrix = Matrix()
                        matrix.postRotate(degrees)
                        val rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
                        val out = ByteArrayOutputStream()
                        // PNG is lossless, so the quality value 100 has no effect.
                        rotated.compress(Bitmap.CompressFormat.PNG, 100, out)
                        val encoded = out.toByteArray()
                        // Width and height are read after rotation, so at 90 degrees a 640x480
                        // frame is reported as 480x640.
                        val outWidth = rotated.width
                        val outHeight = rotated.height
                        rotated.recycle()
                        holder.listener.deliver(kept, encoded, outWidth, outHeight)
                    }
                }
            }
        }
    }
}
