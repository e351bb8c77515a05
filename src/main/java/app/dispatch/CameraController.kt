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
}
