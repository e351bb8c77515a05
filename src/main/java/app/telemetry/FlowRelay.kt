package app.telemetry

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Relays a flow into a collector. */
interface FlowRelay {
    val source: Flow<Any?>
    val sink: FlowCollector<Any?>
}
