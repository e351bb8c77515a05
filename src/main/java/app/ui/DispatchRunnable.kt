/*
 * Runs one of three deferred actions chosen by kind, casting target, item and payload to the types
 * that branch expects. Kind 0 first runs a guarded critical task. It then fetches the DispatchTask
 * directly when a connected network is reported, or else hands a reschedule task to the executor;
 * a rejection retries at the next position. Kind 1 and every other kind act only on attached
 * views: with a RecyclerView parent they call k0 with the position and post a delayed
 * FocusRunnable, otherwise they pass the JSON to a fragment.
 */
package app.ui

import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.a
import androidx.recyclerview.widget.k0
import app.dispatch3.DispatchTask
import app.guard.RejectedExecution
import app.runnables.FocusRunnable
import app.support.EventExecutor
import app.tasks.CriticalTask
import app.tasks.RescheduleTask
import com.lansano.otpublishers.headless.UI.TVUI.adapter.i_2
import com.lansano.otpublishers.headless.UI.TVUI.adapter.j_2
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.b_2
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.c_2
import org.json.JSONObject

/**
 * All arguments are untyped, so a kind that does not match the actual objects fails with
 * ClassCastException when run.
 */
class DispatchRunnable(
    val position: Int,
    val kind: Int,
    val target: Any,
    val item: Any,
    val payload: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val task = item as DispatchTask
                val e = payload as Runnable
                val fetch = target as FetchResult
                val executor = fetch.executor
                try {
                    (executor as EventExecutor).runGuarded(CriticalTask(fetch.store, 8))
                    val activeNetworkInfo =
                        (fetch.context.getSystemService("connectivity") as ConnectivityManager)
                            .activeNetworkInfo
                    // A null network info counts as offline. The early return skips the
                    // reschedule, yet the finally block still runs the payload Runnable.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        fetch.fetch(
                            task,
                            position,
                        )
                        return
                    }
                    (executor as EventExecutor).runGuarded(RescheduleTask(fetch, task, position))
                } catch (rejected: RejectedExecution) {
                    // The retry moves one position ahead; a task at position 2 is retried at 3
                    // with the flag false.
                    fetch.consentFragment.retry(task, position + 1, false)
                } finally {
                    // The payload Runnable runs after a direct fetch, a reschedule, a rejection,
                    // or any other exception leaving the try.
                    e.run()
                }
            }
            1 -> {
                val adapter = target as j_2
                val itemView = (item as i_2).a
                // Detached item views are ignored entirely, so nothing happens for them.
                if (itemView.isAttachedToWindow) {
                    val parent = itemView.parent
                    val json = payload as JSONObject
                    if (parent is RecyclerView) {
                        parent.k0(position)
                        // Focus work is delayed by 50 ms and tagged 3 here, versus 5 in the last
                        // branch.
                        itemView.postDelayed(FocusRunnable(adapter, json, position, 3), 50L)
                    } else {
                        val fragment = adapter.e
                        fragment.J(json)
                        // Position -1 leaves the fragment's stored positions untouched. An
                        // unchanged position is also skipped, so both fields are written only on a
                        // change.
                        if (position != -1) {
                            val fragmentAdapter = fragment.k0
                            if (position != fragmentAdapter.h) {
                                fragmentAdapter.h = position
                                fragment.o0 = position
                            }
                        }
                    }
                }
            }
            else -> {
                // Every kind other than 0 and 1, negatives included, ends up in this branch.
                val holder = target as b_2
                val adapter = item as c_2
                val itemView = holder.a
                if (itemView.isAttachedToWindow) {
                    val parent = itemView.parent
                    val json = payload as JSONObject
                    if (parent is RecyclerView) {
                        parent.k0(position)
                        itemView.postDelayed(FocusRunnable(adapter, json, position, 5), 50L)
                    } else {
                        adapter.f.N(json, position)
                    }
                }
            }
        }
    }
}
