package app.conversion

import app.barcode.DetectedBarcode

/** Barcodes as Dart gets them. */
object ConsentTimeUtil {
    @JvmStatic
    fun convert(barcode: DetectedBarcode): Map<String, Any?> = mapOf(
        "rawValue" to barcode.value.rawValue,
        "displayValue" to barcode.value.displayValue,
        "format" to barcode.format,
        "corners" to barcode.boundingBox?.let { listOf(it.left, it.top, it.right, it.bottom) }
    )
}
