package sink

import java.util.concurrent.ExecutorService

/** The audio tracks being released in the background, and the thread releasing them. */
object AudioSinkState {
    @JvmField
    val releaseLock = Any()

    @JvmField
    var pendingReleaseCount = 0

    @JvmField
    var releaseExecutor: ExecutorService? = null
}
