package app.barcode

import android.graphics.Rect

/** A barcode found in a frame: its value (raw and as text), format and where it is. */
class DetectedBarcode(@JvmField val value: Value, @JvmField val format: Int, @JvmField val boundingBox: Rect?) {
    class Value(@JvmField val rawValue: String?, @JvmField val displayValue: String?)
}
