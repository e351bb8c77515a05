package app.dispatch

import com.google.common.util.concurrent.ListenableFuture

/** A camera's capture sessions being opened, and the pending result of each. */
class CameraController {
    @JvmField
    val pendingSessions: MutableSet<CaptureSession> = LinkedHashSet()
    private val results = HashMap<Any?, ListenableFuture<*>>()

    fun addPending(session: CaptureSession, result: ListenableFuture<*>) {
        pendingSessions.add(session)
        results[session] = result
    }

    fun findPendingResult(session: Any?): ListenableFuture<*>? = results.remove(session)

    /** The camera device's open state. */
    @JvmField
    var state = CameraState.INITIALIZED

    /** Opens the device, or (forced) takes it even from other users; either way it is being opened. */
    fun openCamera(fromScheduledReopen: Boolean) {
        state = CameraState.OPENING
    }

    fun forceOpenCamera(fromScheduledReopen: Boolean) {
        state = CameraState.OPENING
    }
}
