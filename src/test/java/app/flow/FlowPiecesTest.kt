package app.flow

import app.coroutine.CollectingLambda
import app.coroutine.InlineList
import app.coroutine.Source
import app.replay.ReplayConsumer
import foldables.WindowLayoutHandler
import windowinfo.WindowLayoutInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric: the coroutines library reads Android's build values, which only the Android host gives.
@RunWith(RobolectricTestRunner::class)
class FlowPiecesTest {
    @Test
    fun eachFlowModeDeliversItsValues() = runBlocking {
        assertEquals(listOf(1, 2), FlowWrapper { emit(1); emit(2) }.toList())
        // Combining waits for a value of every flow, then emits the latest ones together.
        assertEquals(listOf(listOf(1, "a")), FlowWrapper(arrayOf(flowOf(1), flowOf("a")), 1).toList())
        assertEquals(listOf(5), FlowWrapper(flowOf(5), 2).toList())
    }

    @Test
    fun collectingTheLayoutFlowTellsEachLayoutToTheHandler() = runBlocking {
        val layouts = listOf(WindowLayoutInfo(emptyList()), WindowLayoutInfo(listOf("fold")))
        val told = mutableListOf<WindowLayoutInfo>()
        app.stream.CollectingLambda(layouts.asFlow(), ReplayConsumer(WindowLayoutHandler { told.add(it) }, 6)).run()
        assertEquals(layouts, told)
    }

    @Test
    fun collectingLambdaHandsTheListOnAndReturnsIt() {
        var finished: Result<Any>? = null
        val completion = object : Continuation<Any> {
            override val context = EmptyCoroutineContext
            override fun resumeWith(result: Result<Any>) { finished = result }
        }
        var seen: Any? = null
        val direct = CollectingLambda({ list, _ -> seen = list; Unit }, null).invoke(Source(listOf(1, 2)), completion)
        assertSame(seen, direct)
        assertEquals(listOf(1, 2), (direct as InlineList).items)

        // When the block suspends, the lambda answers "suspended" and hands the list on when it is resumed.
        var resumeBlock: Continuation<Any?>? = null
        @Suppress("UNCHECKED_CAST")
        val suspended = CollectingLambda({ _, cont -> resumeBlock = cont as Continuation<Any?>; COROUTINE_SUSPENDED }, null)
            .invoke(Source(listOf(3)), completion)
        assertSame(COROUTINE_SUSPENDED, suspended)
        resumeBlock!!.resumeWith(Result.success(Unit))
        assertEquals(listOf(3), (finished!!.getOrThrow() as InlineList).items)
    }

    @Test
    fun disposingAWaitingEmitterClearsOnlyItsOwnSlot() = runBlocking {
        var cont: CancellableContinuation<Unit>? = null
        val job = launch { suspendCancellableCoroutine<Unit> { cont = it } }
        yield()
        val buffer = SharedFlowBuffer().apply { slots = arrayOfNulls(4); headIndex = 2; size = 2 }
        val handle = BufferSlotHandle(buffer, 3, "x", cont!!)
        buffer.slots!![3] = handle
        val stale = BufferSlotHandle(buffer, 1, "y", cont!!)
        stale.dispose()
        assertEquals(2, buffer.size)
        handle.dispose()
        // The emptied tail slot is dropped.
        assertEquals(1, buffer.size)
        assertNull(buffer.slots!![3])
        cont!!.resume(Unit)
        job.join()
    }
}
