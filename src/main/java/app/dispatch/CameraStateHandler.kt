package app.dispatch

/** Follows a [camera]'s device state; [canRetry] when it may reopen the usual way rather than by force. */
class CameraStateHandler(@JvmField val camera: CameraController, @JvmField var retryAllowed: Boolean = true) : DispatchSource {
    fun canRetry(): Boolean = retryAllowed
}
