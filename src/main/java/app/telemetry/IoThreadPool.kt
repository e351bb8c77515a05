package app.telemetry

import app.logging.Logger2
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** The bounded pool that stores and uploads replay batches; a full queue rejects a task. */
class IoThreadPool private constructor() {
    val executor = ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, ArrayBlockingQueue(32)) { task ->
        Thread(task, "SessionReplayIO").apply { isDaemon = true }
    }

    val logger = Logger2("IOThreadPool")

    companion object {
        @JvmField
        val pool = IoThreadPool()

        @JvmField
        val logger = Logger2("IOThreadPool")
    }
}
