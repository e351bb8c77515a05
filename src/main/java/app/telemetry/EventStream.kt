package app.telemetry

import kotlinx.coroutines.flow.Flow

/** A stream of events, each handed on by [forward]. */
interface EventStream {
    val events: Flow<Any?>

    fun forward(event: Any?)
}
