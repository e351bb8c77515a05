package app.dispatch

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.executor.SequentialRunner
import com.google.android.material.behavior.SwipeDismissBehavior
import executors.TaskExecutor
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PendingActionTest {
    private val direct = TaskExecutor(Executor { it.run() })

    @Test
    fun aScheduledReopenOpensTheCameraUnlessCancelled() {
        val camera = CameraController().apply { state = CameraState.REOPENING }
        PendingAction(CameraStateHandler(camera), direct).run()
        assertEquals(CameraState.OPENING, camera.state)

        val other = CameraController().apply { state = CameraState.REOPENING }
        PendingAction(CameraStateHandler(other), direct).apply { done = true }.run()
        assertEquals(CameraState.REOPENING, other.state)
    }

    @Test
    fun aLifecycleEventIsDispatchedOnce() {
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        val action = PendingAction(owner.lifecycle, Lifecycle.Event.ON_START)
        action.run()
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        action.run()
        assertEquals(Lifecycle.State.CREATED, owner.lifecycle.currentState)
    }

    @Test
    fun aSwipedViewIsReportedDismissedOnceSettled() {
        val view = View(RuntimeEnvironment.getApplication())
        val dismissed = mutableListOf<View>()
        val behavior = SwipeDismissBehavior<View>().apply {
            setListener(object : SwipeDismissBehavior.OnDismissListener {
                override fun onDismiss(v: View) { dismissed += v }
                override fun onDragStateChanged(state: Int) {}
            })
        }
        PendingAction(behavior, view, false).run()
        assertEquals(0, dismissed.size)
        PendingAction(behavior, view, true).run()
        assertEquals(listOf(view), dismissed)
    }

    @Test
    fun theSequentialRunnerRunsOneTaskAPassAndSchedulesTheRest() {
        val scheduled = mutableListOf<Runnable>()
        val runner = SequentialRunner(Executor { scheduled += it })
        val ran = mutableListOf<Int>()
        runner.queue += Runnable { ran += 1 }
        runner.queue += Runnable { ran += 2 }
        DispatchRunnable(runner, 18).run()
        assertEquals(listOf(1), ran)
        assertEquals(1, scheduled.size)
        scheduled.removeAt(0).run()
        assertEquals(listOf(1, 2), ran)
        assertEquals(0, scheduled.size)
    }
}
