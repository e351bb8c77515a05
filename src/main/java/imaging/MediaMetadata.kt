package imaging

/** An image's size as decoded ([rawWidth] x [rawHeight]) and as shown once rotated. */
class MediaMetadata(@JvmField val rawWidth: Int, @JvmField val rawHeight: Int) {
    @JvmField
    var width = rawWidth

    @JvmField
    var height = rawHeight

    @JvmField
    var rotationDegrees = 0
}
