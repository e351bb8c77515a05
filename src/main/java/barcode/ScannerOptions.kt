package barcode

/** Which barcode formats a scanner looks for (bit flags; 0 is all). */
data class ScannerOptions(val formats: Int)
