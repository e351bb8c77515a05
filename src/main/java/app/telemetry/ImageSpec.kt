package app.telemetry

/** An image at several scales ([scaledBitmaps], [scaleCount] of them), of a kind. */
class ImageSpec(val kind: Int, val scaleCount: Int) {
    val scaledBitmaps = Array(scaleCount) { BitmapHolder(1, 1) }
}
