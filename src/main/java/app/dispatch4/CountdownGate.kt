package app.dispatch4

import java.util.concurrent.CountDownLatch

/** A gate that waiting threads pass once it is released; [lock] orders what runs at the release. */
class CountdownGate {
    @JvmField
    val lock = Any()
    private val latch = CountDownLatch(1)

    fun release() = latch.countDown()

    fun await() = latch.await()
}
