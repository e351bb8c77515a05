/*
 * Records a regular-app screen by passing the base recorder's root view and screen name, plus the
 * pipeline context's screen id and custom variables, to the replay engine's fetchAndSaveSyncData
 * along with the config and listener. Every hook casts its context to RegularRecordingContext, so
 * any other context type throws ClassCastException.
 */
package app.telemetry

import app.consent2.PdfxHandler
import app.dispatch.RecordingConfig
import app.dispatch.ScreenListener
import app.flow.RecordingScope
import app.logging.Logger2

/**
 * Regular-app path. Hands the root view, screen id, screen name and custom variables
 * to the replay engine.
 */
internal class RegularScreenRecorder(
    private val replayEngine: PdfxHandler,
    recordingScope: RecordingScope,
    private val clientConfiguration: RecordingConfig,
    private val glassPane: PipelineContext,
    private val eventListener: ScreenListener,
) : BaseScreenRecorder<RecordingContext>(recordingScope, glassPane) {

    private val logger = Logger2("RegularScreenRecorder")

    override fun getLogger(): Logger2 = logger

    override fun checkContext(context: RecordingContext) {
        context as RegularRecordingContext
    }

    override fun isEnabled(context: RecordingContext): Boolean {
        // Once the cast succeeds, the recorder is always enabled.
        context as RegularRecordingContext
        return true
    }

    override suspend fun record(context: RecordingContext) {
        context as RegularRecordingContext
        // rootView and the pipeline's screenId must both be set before record runs; the non-null
        // assertions throw NullPointerException otherwise.
        val viewGroup = rootView!!

        replayEngine.fetchAndSaveSyncData(
            viewGroup = viewGroup,
            screenId = glassPane.screenId!!,
            screenName = screenName,
            customVariables = glassPane.customVariables,
            rc = clientConfiguration,
            listener = eventListener,
        )
    }

    override fun reset() {
        // no internal state to clear mid-flight
    }
}
