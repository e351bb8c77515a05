package app.telemetry

import app.replay.ReplayConsumer
import kotlinx.coroutines.flow.FlowCollector

/** A flow collector that hands each emitted value to [consumer] ([kind] names the emitting flow). */
class ReplaySink(@JvmField val consumer: ReplayConsumer, @JvmField val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        consumer.accept(value)
    }
}
