package app.telemetry2

import app.core.AnalyticsEvent
import app.core.EventBuilder
import app.customvar.ConfigurableCache
import app.customvar.StartTask
import app.logging.Logger2
import app.telemetry.PipelineStage
import app.tracking.TrackingPolicy
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The analytics events' way out: each builder passes the tracking gate, is stamped with its user,
 * built, processed, and its upload form is handed to the upload path ([PipelineStage] 0 to 4), one
 * after the other on the pipeline's own thread.
 */
class AnalyticsPipeline(
    @JvmField val trackingStateManager: TrackingPolicy,
    @JvmField val userIdTransformer: UserIdTransformer?,
) {
    @JvmField
    val logger = Logger2("AnalyticsPipeline")

    /** Whether the app-start event (type 0) may still pass. */
    @JvmField
    @Volatile
    var firstEvent = true

    private val scope = CoroutineScope(
        SupervisorJob() + Executors.newSingleThreadExecutor { Thread(it, "AnalyticsPipeline").apply { isDaemon = true } }
            .asCoroutineDispatcher()
    )

    private val stages: FlowCollector<Any?> =
        (4 downTo 0).fold(FlowCollector<Any?> {}) { next, stage -> PipelineStage(next, this, stage) }

    fun process(event: AnalyticsEvent): AnalyticsEvent {
        event.logDescription()
        return event
    }

    fun dispatch(builder: EventBuilder) {
        scope.launch {
            try {
                stages.emit(builder)
            } catch (e: RuntimeException) {
                // A builder that a stage drops (as null) ends here.
                logger.log("Event of type ${builder.type} not sent: ${e.message}")
            }
        }
    }

    companion object {
        @JvmField
        val nameSanitizer: StartTask = ConfigurableCache(0)

        @JvmField
        val valueSanitizer: StartTask = ConfigurableCache(1)
    }
}
