package app.camera

import androidx.camera.core.impl.ImageReaderProxy

/** Takes the images a reader makes: [pendingCount] counts those handed over, [onImage] takes each. */
class ImageQueue(private val sink: (ImageReaderProxy) -> Unit) {
    @JvmField
    val lock = Any()

    @JvmField
    var pendingCount = 0

    fun onImage(reader: ImageReaderProxy) = sink(reader)
}
