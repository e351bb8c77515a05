package app.model

/** How often the same barcodes are delivered: every frame, only when they change, or unfiltered. */
enum class ScanMode {
    NORMAL,
    NO_DUPLICATES,
    UNRESTRICTED
}
