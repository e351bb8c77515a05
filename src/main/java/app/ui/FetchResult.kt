package app.ui

import android.content.Context
import app.dispatch3.DispatchTask
import app.support.EventExecutor

/**
 * An event uploader as DispatchRunnable kind 0 takes a step of it: [executor] the guard its steps run under, [store]
 * its events, [fetch] sends a task's events at attempt [position] now, [consentFragment] retries a task later.
 * Written from DispatchRunnable's lines: nothing in the tree creates one.
 */
abstract class FetchResult(
    @JvmField val executor: EventExecutor,
    @JvmField val store: Any,
    @JvmField val context: Context,
    @JvmField val consentFragment: Retry,
) {
    abstract fun fetch(task: DispatchTask, position: Int)

    /** Schedules a task's attempt at a position. */
    fun interface Retry {
        fun retry(task: DispatchTask, position: Int, flag: Boolean)
    }
}
