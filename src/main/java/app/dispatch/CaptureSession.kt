package app.dispatch

/** A camera capture session being opened, by its id. */
class CaptureSession(@JvmField val id: String)
