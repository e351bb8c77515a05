package app.flow

import kotlinx.coroutines.flow.FlowCollector

/** Hands each value on to [collector] ([kind] names the flow that collects through it). */
class CollectorAdapter(private val collector: FlowCollector<Any?>, @JvmField val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit(value)
    }
}
