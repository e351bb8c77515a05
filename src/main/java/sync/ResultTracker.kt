package sync

import java.util.concurrent.atomic.AtomicInteger

/** Computes a count from a source and options, and keeps the outcome. */
class ResultTracker(@JvmField val options: Any?, private val counter: (Any?, Any?, Int) -> Int) {
    @JvmField
    val outcome = AtomicInteger()

    fun compute(source: Any?, options: Any?, start: Int): Int = counter(source, options, start)
}
