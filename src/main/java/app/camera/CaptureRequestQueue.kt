package app.camera

/** Capture requests issued one after another: [issueNext] runs the oldest waiting one. */
class CaptureRequestQueue {
    @JvmField
    val requests = ArrayDeque<Runnable>()

    fun issueNext() {
        requests.removeFirstOrNull()?.run()
    }
}
