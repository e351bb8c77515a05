package app.telemetry

import android.os.Handler
import app.timing.FrameTicker

/**
 * Runs a task on the handler at most once per [timeout]: a task posted while one waits replaces it, and the
 * new one runs when the timeout since the last run has passed.
 */
class Throttler(val ticker: FrameTicker, val handler: Handler, var timeout: Long) {
    private var lastRun = 0L
    private var pending: Runnable? = null

    fun postThrottled(task: Runnable, timeout: Long) {
        pending?.let { handler.removeCallbacks(it) }
        val wait = (lastRun + timeout - ticker.now()).coerceAtLeast(0L)
        val run = Runnable {
            pending = null
            lastRun = ticker.now()
            task.run()
        }
        pending = run
        handler.postDelayed(run, wait)
    }
}
