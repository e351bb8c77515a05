package app.model

/** The barcodes found in an image, as Dart gets them. */
class ScanResult(@JvmField val barcodes: List<Map<String, Any?>>) {
    fun toMap(): Map<String, Any?> = mapOf("name" to "barcode", "data" to barcodes)
}
