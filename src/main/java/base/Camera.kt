package base

/** The states of a camera. */
enum class CameraState { PENDING_OPEN, OPENING, OPENED, CLOSING, CLOSED, RELEASED }

/** A camera: opened from PENDING_OPEN, closed once OPENED. */
abstract class CameraController {
    @JvmField
    @Volatile
    var state = CameraState.CLOSED

    abstract fun tryOpen(fromPendingOpen: Boolean)

    abstract fun close()
}

/** Opens [camera] when run. */
class CameraOpener(@JvmField val camera: CameraController)

/** Closes [camera] (a CameraController) when run. */
class CameraCloser(@JvmField val camera: Any)
