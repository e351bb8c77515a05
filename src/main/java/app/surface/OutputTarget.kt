package app.surface

/** Where a processed output goes; it keeps the rotation it is told. */
class OutputTarget {
    @JvmField
    var rotation = 0

    fun setRotation(degrees: Int, target: Int) {
        rotation = degrees
    }
}
