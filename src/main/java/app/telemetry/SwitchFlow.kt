package app.telemetry

import kotlinx.coroutines.flow.Flow

/** A flow that app.flow.FlowWrapper collects through an adapter. */
typealias SwitchFlow = Flow<Any?>
