package app.input

/** A frame to scan: its image and rotation. */
class FrameInput(@JvmField val image: Any?, @JvmField val rotationDegrees: Int)
