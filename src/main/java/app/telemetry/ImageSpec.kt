package app.telemetry

import android.graphics.Bitmap

/** An image at several scales ([scaledBitmaps], [scaleCount] of them), of a kind. */
class ImageSpec(val kind: Int, val scaleCount: Int) {
    constructor(kind: Byte, scaleCount: Int) : this(kind.toInt(), scaleCount)

    val scaledBitmaps = Array(scaleCount) { BitmapHolder(1, 1) }

    /** A long snapshot's stitched pages ([extra], a Bitmap of [payload]'s config), [count] rows of it filled. */
    var extra: Any? = null
    var count = 0
    var payload: Any? = Bitmap.Config.ARGB_8888
}
