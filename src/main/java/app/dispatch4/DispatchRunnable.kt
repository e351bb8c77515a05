/*
 * Runs one of many small actions chosen by an integer kind, each working on a target object
 * supplied with it. The constructor pairs an untyped target with a kind, and run() casts the
 * target to the type that kind expects, so a mismatched pair fails with a ClassCastException only
 * when it runs. Kinds 0 to 16 each have their own branch, and any other kind treats the target as
 * a session replay profiler view. Most branches call a single method on the target, while the
 * countdown, activity recreation, queue drain and side sheet branches keep their own state rules.
 */
package app.dispatch4

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Build
import android.os.HandlerThread
import android.widget.Toast
import androidx.camera.core.impl.m0_2
import app.backpress.DeferredRunnable
import app.backpress.ResourceCloser
import app.batch.BatchFlusher
import app.connectivity.NetworkCallbackTask
import app.flags.PendingFlagHolder
import app.frames.FrameCallback
import app.frames.LayerController
import app.frames.ReferenceCounter
import app.layout.LayoutSyncer
import app.lifecycle.ActivityCallbackRunner
import app.queue.CallbackQueue
import app.recreate.ActivityRecreateCompat
import app.recreate.RecreateLifecycleCallbacks
import app.replay.SideSheetSettle
import app.runnables.RunnableWrapper
import app.state.StateUpdater
import app.tasks.QueuedTask
import com.solraren.android.internal.features.sessionreplay.SessionReplayProfilerView
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import io.flutter.plugin.platform.q_2

internal class DispatchRunnable(
    val target: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (this.kind) {
            0 -> {
                // Decrements the gate's counter under its lock and ignores the call once the gate
                // is closed; e.g. remaining 1 becomes 0 and completes the gate, while remaining 0
                // becomes -1 and records an IllegalStateException instead of completing.
                val gate = this.target as CountdownGate
                synchronized(gate.lock) {
                    if (gate.closed) return
                    val remaining = gate.remaining - 1
                    gate.remaining = remaining
                    if (remaining <= 0) {
                        if (remaining < 0L) {
                            val failure = IllegalStateException()
                            // Taking gate.lock again here does not block, because JVM monitors are
                            // reentrant for the thread that already holds them.
                            synchronized(gate.lock) {
                                gate.failure = failure
                            }
                        } else {
                            gate.complete()
                        }
                    }
                }
            }
            1 -> {
                val toast = (this.target as m0_2).c as Toast?
                toast?.show()
            }
            2 -> (this.target as BatchFlusher).flush()
            3 -> {
                val activity = this.target as Activity
                // A finishing activity is left alone, so a queued recreate does not revive one
                // that is being torn down.
                if (activity.isFinishing) return
                val sdk = Build.VERSION.SDK_INT
                // From API 28 the platform recreate is used directly; below that, the
                // reflection-based path is tried first.
                if (sdk >= 28) {
                    // touch the class so its static reflection fields are set up
                    ActivityRecreateCompat.activityClass
                    activity.recreate()
                } else {
                    ActivityRecreateCompat.activityClass
                    // On API 26 and 27 the custom path needs the relaunch method; on lower levels
                    // it needs only one of the two activity-thread fields, e.g. API 25 with the
                    // instance field present qualifies even when relaunch is null.
                    val isOreo = sdk == 26 || sdk == 27
                    val relaunch = ActivityRecreateCompat.relaunchMethod
                    val mainHandler = ActivityRecreateCompat.handler
                    val canCustom = (!isOreo || relaunch != null) &&
                        (ActivityRecreateCompat.activityThreadRefField != null ||
                            ActivityRecreateCompat.activityThreadInstanceField != null)
                    if (canCustom) {
                        run custom@{
                            try {
                                // A null record or thread leaves the lambda early and falls
                                // through to the plain recreate below.
                                val record = ActivityRecreateCompat.activityRecordField.get(activity) ?: return@custom
                                val thread = ActivityRecreateCompat.activityThreadField.get(activity) ?: return@custom
                                val application = activity.application
                                val callback = RecreateLifecycleCallbacks(activity)
                                application.registerActivityLifecycleCallbacks(callback)
                                // The callback is registered and one task is posted to the main
                                // handler before the relaunch, and a second task is posted after
                                // it whether or not the relaunch threw, so the handler runs them
                                // in that order.
                                mainHandler.post(RunnableWrapper(10, callback, record))
                                var failure: Throwable? = null
                                try {
                                    if (isOreo) {
                                        // The relaunch is invoked reflectively on the activity
                                        // thread with the record and fixed null, zero and false
                                        // arguments.
                                        relaunch!!.invoke(thread, record, null, null, 0, false, null, null, false, false)
                                    } else {
                                        activity.recreate()
                                    }
                                } catch (e: Throwable) {
                                    failure = e
                                }
                                mainHandler.post(ActivityCallbackRunner(10, application, callback))
                                // Only a relaunch or recreate that returned normally skips the
                                // fallback; a thrown failure, like any exception elsewhere in this
                                // block, ends in the plain recreate.
                                if (failure == null) return
                            } catch (e: Throwable) {
                                // fall back to a plain recreate below
                            }
                        }
                    }
                    activity.recreate()
                }
            }
            4 -> (this.target as HandlerThread).quit()
            5 -> {
                val pending = this.target as DeferredRunnable
                // The stored runnable runs at most once; pending is cleared only after run()
                // returns, so a runnable that throws stays pending.
                val r = pending.pending
                if (r != null) {
                    r.run()
                    pending.pending = null
                }
            }
            6 -> ResourceCloser.close(this.target as ResourceCloser)
            7 -> (this.target as LayoutSyncer).sync()
            8 -> (this.target as q_2).g(false)
            9 -> (this.target as CarouselLayoutManager).l0()
            10 -> {
                val queue = this.target as CallbackQueue
                while (true) {
                    val tasks = queue.items
                    if (tasks.isEmpty()) break
                    // Drains the queue from its head until it is empty or something is marked
                    // running; each task stays at index 0 while it runs and is removed afterwards,
                    // so a task that sets running stops the loop right after its own removal.
                    if (queue.running != null) break
                    (tasks[0] as QueuedTask).task.run()
                    tasks.removeAt(0)
                }
            }
            11 -> (this.target as LayerController).frameSource.stop()
            12 -> {
                val counter = this.target as ReferenceCounter
                counter.count--
            }
            13 -> {
                val callback = this.target as FrameCallback
                callback.choreographer.postVsyncCallback(callback)
            }
            14 -> {
                val poller = this.target as NetworkCallbackTask
                val listener = poller.listener
                val cm = poller.context.connectivityManager as ConnectivityManager
                // The active network is read each time this runs, so the listener gets the state
                // at run time rather than when the task was posted.
                listener.onNetworkState(StateUpdater.fromCapabilities(cm.getNetworkCapabilities(cm.activeNetwork)))
            }
            15 -> (this.target as PendingFlagHolder).pending = false
            16 -> {
                val settle = this.target as SideSheetSettle
                // The scheduled flag is cleared first, so a later settle can be scheduled again.
                settle.scheduled = false
                val sheet = settle.sheet as SideSheetBehavior<*>
                val animator = sheet.i
                // While the sheet's animator is running, settle() is called again with the stored
                // state; otherwise the stored state goes to w only when h equals 2, and nothing
                // happens in any other case.
                if (animator != null && animator.isRunning) {
                    settle.settle(settle.settleState)
                } else if (sheet.h == 2) {
                    sheet.w(settle.settleState)
                }
            }
            else -> {
                // Any kind outside 0 to 16 lands here and casts the target to the profiler view
                // before invalidating it.
                val view = this.target as SessionReplayProfilerView
                // read for its class-loading side effect
                SessionReplayProfilerView.g
                view.invalidate()
            }
        }
    }
}
