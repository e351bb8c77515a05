package app.scanner

import android.content.Context
import app.model.ScanMode

/**
 * A barcode scanner's settings and state: its mode, the last barcodes delivered, the region of interest (left,
 * top, right, bottom as fractions of the frame), whether frames are delivered as images, and who gets results.
 */
class PendingFlagHolder(
    @JvmField val context: Context,
    @JvmField val scanMode: ScanMode,
    @JvmField val roi: List<Double>?,
    @JvmField val needsBitmap: Boolean,
    @JvmField val listener: Listener
) {
    fun interface Listener {
        fun deliver(barcodes: List<Any?>, image: ByteArray?, width: Int?, height: Int?)
    }

    /** The camera's rotation, when a camera is bound. */
    class Orientation(@JvmField val camera: Camera?)
    class Camera(@JvmField val cameraInfo: CameraInfo?)
    class CameraInfo(@JvmField val a: Rotation)
    fun interface Rotation {
        fun a(): Int
    }

    @JvmField
    var lastBarcodes: Set<String>? = null
    @JvmField
    var orientation: Orientation? = null
}
