/*
 * owner and target are reused per kind: they hold the executor and DispatchSource, the registry
 * and event, or the view and SwipeDismissBehavior. done is a one-shot guard for kind 1; for kind 2
 * it says whether the dismissal is reported once settling ends.
 */
package app.dispatch

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import app.concurrent.TaskExecutor
import androidx.customview.widget.ViewDragHelper
import com.google.android.material.behavior.SwipeDismissBehavior

// kind selects the behaviour: 0 hands a runnable to the executor, 1 dispatches a lifecycle
// event once, 2 keeps settling a swiped view and reports the dismissal when done.
class PendingAction : Runnable {
    var done: Boolean = false
    val kind: Int

    // As a scheduled camera reopen (kind 0, app.dispatch.ReopenTask): whether it was cancelled, and its camera's
    // state handler.
    val cancelled: Boolean get() = done
    val callback: Any get() = target
    val owner: Any
    val target: Any

    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) {
        this.kind = 1
        this.owner = registry
        this.target = event
    }

    constructor(behavior: SwipeDismissBehavior<*>, view: View, done: Boolean) {
        this.kind = 2
        this.owner = view
        this.target = behavior
        this.done = done
    }

    constructor(event: DispatchSource, executor: TaskExecutor) {
        this.kind = 0
        this.target = event
        this.done = false
        this.owner = executor
    }

    override fun run() {
        when (this.kind) {
            // Does not run the work itself: it wraps this object in DispatchRunnable(this, 2) and
            // hands that to the executor.
            0 -> (this.owner as TaskExecutor).execute(DispatchRunnable(this, 2))
            1 -> {
                // done makes the event fire at most once, however often run is called.
                if (!this.done) {
                    (this.owner as LifecycleRegistry).handleLifecycleEvent(this.target as Lifecycle.Event)
                    this.done = true
                }
            }
            else -> {
                val behavior = this.target as SwipeDismissBehavior<*>
                // Reads the behaviour's private drag helper by reflection. While it is still
                // settling the view, run reposts itself for the next animation frame; only after
                // settling ends, and only when done is true, is the dismiss listener, if any,
                // called.
                val settle = SwipeDismissBehavior::class.java.getDeclaredField("viewDragHelper").apply { isAccessible = true }.get(behavior) as ViewDragHelper?
                val view = this.owner as View
                if (settle != null && settle.continueSettling(true)) {
                    view.postOnAnimation(this)
                } else if (this.done) {
                    val updater = SwipeDismissBehavior::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(behavior) as SwipeDismissBehavior.OnDismissListener?
                    updater?.onDismiss(view)
                }
            }
        }
    }
}
