package app.dispatch4

import app.queue.CallbackQueue
import app.tasks.QueuedTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    @Test
    fun theGateCompletesOnItsLastArrivalAndRecordsAnExtraOne() {
        val gate = CountdownGate().apply { remaining = 2 }
        DispatchRunnable(gate, 0).run()
        assertEquals(listOf(false, null), listOf(gate.closed, gate.failure))
        DispatchRunnable(gate, 0).run()
        assertTrue(gate.closed)
        // Once closed, a further arrival changes nothing; an open gate counted below zero records a failure.
        DispatchRunnable(gate, 0).run()
        assertEquals(0L, gate.remaining)
        val overrun = CountdownGate().apply { remaining = 0 }
        DispatchRunnable(overrun, 0).run()
        assertTrue(overrun.failure is IllegalStateException)
    }

    @Test
    fun theQueueRunsItsTasksInOrderUntilOneIsUnderWay() {
        val ran = mutableListOf<Int>()
        val queue = CallbackQueue()
        queue.items += QueuedTask { ran += 1 }
        queue.items += QueuedTask { ran += 2; queue.running = "busy" }
        queue.items += QueuedTask { ran += 3 }
        DispatchRunnable(queue, 10).run()
        assertEquals(listOf(1, 2), ran)
        queue.running = null
        DispatchRunnable(queue, 10).run()
        assertEquals(listOf(1, 2, 3), ran)
        assertTrue(queue.items.isEmpty())
    }
}
