package app.camera

/** Counts the images in use from a reader; [release] gives one back. */
class ImageTracker(@JvmField var inUse: Int = 0) {
    fun release() {
        if (inUse > 0) inUse--
    }
}
