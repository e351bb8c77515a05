package app.surface

/** Renders into output surfaces; once [closed] and with none in use, [checkRelease] releases it. */
class SurfaceRenderer {
    @JvmField
    var closed = false

    @JvmField
    var surfacesInUse = 0

    @JvmField
    var released = false

    fun checkRelease() {
        if (closed && surfacesInUse == 0) released = true
    }
}
