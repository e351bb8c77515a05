/*
 * run suspends while it collects the flow into a ReplaySink that wraps the collector, and returns
 * when the flow completes.
 */
package app.stream

import kotlinx.coroutines.flow.Flow as h_2
import app.replay.ReplayConsumer
import app.telemetry.ReplaySink

class CollectingLambda(
    private val flow: h_2<*>,
    private val collector: ReplayConsumer
) {
    suspend fun run() {
        flow.collect(ReplaySink(collector, 2))
    }
}
