package app.telemetry

import kotlinx.coroutines.flow.FlowCollector

/** Hands each collected event on to its stream. */
class EventForwarder(private val stream: EventStream, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = stream.forward(value)
}
