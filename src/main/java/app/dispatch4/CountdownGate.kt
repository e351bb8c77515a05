package app.dispatch4

import java.util.concurrent.CountDownLatch

/** A gate that waiting threads pass once it is released; [lock] orders what runs at the release. */
class CountdownGate {
    @JvmField
    val lock = Any()
    private val latch = CountDownLatch(1)

    /** Arrivals still awaited; a count below zero is recorded as [failure]. */
    @JvmField
    var remaining = 0L

    @JvmField
    var closed = false

    @JvmField
    var failure: Throwable? = null

    fun release() = latch.countDown()

    /** The last awaited arrival: the gate closes and lets its waiters pass. */
    fun complete() {
        closed = true
        release()
    }

    fun await() = latch.await()
}
