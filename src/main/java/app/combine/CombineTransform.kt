package app.combine

import kotlinx.coroutines.flow.FlowCollector

/** The transform of a combined flow ([kind] 3): it emits the latest values of all flows as a list. */
class CombineTransform(@JvmField val kind: Int, @JvmField val target: Any?) :
    suspend (FlowCollector<Any?>, Array<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, values: Array<Any?>) {
        collector.emit(values.toList())
    }
}
