/*
 * Runs one step of an event pipeline as a flow collector: the stage index picks the step, the
 * value is cast to the type that step expects, and the step's result goes to the next collector.
 * Stages 0 to 4 filter builders, transform them, build events, process them, and serialize and
 * send them. The transform, build and serialize steps log any thrown error and forward null. Stage
 * 0 reads and clears the pipeline's shared first-event flag.
 */
package app.telemetry

import app.core.AnalyticsEvent as ActionEvent
import app.core.EventBuilder as ActionEventBuilder
import app.telemetry2.AnalyticsPipeline
import kotlinx.coroutines.flow.FlowCollector

class PipelineStage(
    private val next: FlowCollector<Any?>,
    private val pipeline: AnalyticsPipeline,
    private val stage: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (stage) {
            0 -> {
                val builder = value as ActionEventBuilder
                // A null throttle makes this check count as not throttled, so the builder is kept.
                if (pipeline.trackingStateManager.isTracking() && pipeline.throttle?.isThrottled(builder.type) != true) {
                    // Builders with a zero type only pass while the first-event flag is still set; the flag is consumed here
                    val firstEventCondition = builder.type != 0 || pipeline.firstEvent.also {
                        pipeline.firstEvent = false
                    }
                    // Example: while the flag is set, a first type-0 builder passes and clears it,
                    // and a later type-0 builder is dropped; builders with a nonzero type pass
                    // either way.
                    if (firstEventCondition) {
                        next.emit(value)
                    }
                }
            }

            1 -> {
                val builder = value as ActionEventBuilder
                val transformed: ActionEventBuilder? =
                    try {
                        // A missing transformer also yields null, the same as a thrown error.
                        pipeline.userIdTransformer?.transform(builder)
                    } catch (t: Throwable) {
                        pipeline.logger.d("Pipeline processing of an action event builder failed!", t)
                        null
                    }
                next.emit(transformed)
            }

            2 -> {
                val builder = value as ActionEventBuilder
                val event = try {
                    builder.build()
                } catch (t: Throwable) {
                    pipeline.logger.d("Pipeline processing of an action event builder failed!", t)
                    // A failed build is forwarded as a null event.
                    null as? ActionEvent
                }
                next.emit(event)
            }

            3 -> {
                val event = value as ActionEvent
                val result = pipeline.process(event)
                next.emit(result)
            }

            else -> {
                val event = value as ActionEvent
                val json = with(pipeline.logger) {
                    try {
                        val serialized = event.serialize()
                        // The event is sent only when it serializes to a non-null value, and
                        // sending happens before the log line.
                        if (serialized != null) {
                            event.send()
                            this.log("Pushing event: [ $serialized ] through the stream")
                            serialized
                        } else {
                            null
                        }
                    } catch (t: Throwable) {
                        this.d("Pipeline processing of an action event builder failed!", t)
                        null
                    }
                }
                // Emits the serialized value, or null when serialization gave nothing or any step
                // threw.
                next.emit(json)
            }
        }
    }
}
