package app.telemetry

import app.core.EventBuilder
import app.customvar.CustomVar
import app.telemetry2.AnalyticsPipeline

/** The screen being shown (its id, name and custom variables) and the pipeline its events go through. */
open class PipelineContext(val pipeline: AnalyticsPipeline) {
    @Volatile
    var screenId: Any? = null

    @Volatile
    var screenName: String? = null

    @Volatile
    var customVars: Array<CustomVar>? = null

    val customVariables: Array<CustomVar>? get() = customVars

    open fun send(event: EventBuilder) {
        pipeline.dispatch(event)
    }

    companion object {
        /** Starts recording the screen [screenId] on [context]: it becomes the screen shown. */
        @JvmStatic
        suspend fun startRecording(context: PipelineContext, screenId: Any?) {
            context.screenId = screenId
        }
    }
}
