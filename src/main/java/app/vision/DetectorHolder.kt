package app.vision

import app.input.FrameInput

/** The barcode detector of a scanner, once it is started. */
class DetectorHolder {
    fun interface Processor {
        fun process(frame: FrameInput)
    }

    @JvmField
    var processor: Processor? = null
}
