package app.common

/** A camera session's frame size. */
class CaptureSession(@JvmField val width: Int, @JvmField val height: Int)
