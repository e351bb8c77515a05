package scan

import barcode.ScannerOptions

/** Makes barcode scanners. */
class BarcodeScannerImpl {
    fun create(options: ScannerOptions): BarcodeScanner = BarcodeScanner(options)
}
