package scan

import barcode.ScannerOptions

/** A barcode scanner made with its options. */
class BarcodeScanner(@JvmField val options: ScannerOptions) {
    companion object {
        /** All formats. */
        @JvmField
        val DEFAULT_OPTIONS = ScannerOptions(0)
    }
}
