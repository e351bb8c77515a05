package app.surface

/** An output of a surface processor: its rotation and whether it is mirrored. */
class OutputSpec(@JvmField val rotationDegrees: Int, @JvmField val mirrored: Boolean)
