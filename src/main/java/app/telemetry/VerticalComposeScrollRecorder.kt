/*
 * Screen recorder over AbstractReplayEvent whose processing looks up the root view and takes a
 * screen capture through the bitmap provider, releasing the captured bitmap before captureFrame
 * ends.
 */
package app.telemetry

import app.dispatch.CacheHolder
import app.dispatch.ScreenListener
import app.dispatch.RecordingConfig
import app.flow.RecordingScope
import app.consent2.ConfigWrapper
import app.logging.Logger2

class VerticalComposeScrollRecorder(
    state: RecordingScope,
    bucketManager: RetryTracker,
    session: ConfigWrapper,
    private val bitmapProvider: CacheHolder,
    refreshRateProvider: RecordingConfig,
    glassPane: PipelineContext,
    scrollDetector: ScreenListener,
    contour: Counter,
    labels: Counter
) : BaseScreenRecorder<AbstractReplayEvent>(state, glassPane) {
    private val logger = Logger2("VerticalComposeScrollRecorder")

    /**
     * Supplies the base class with a logger named after this recorder.
     */
    override fun getLogger(): Logger2 {
        return logger
    }

    suspend fun captureFrame() {
        // Without a root view nothing is captured, so there is no bitmap to recycle.
        val composeView = findRoot() ?: return

        val captureResult = bitmapProvider.getScreenCapturer().capture()

        try {
            // Processing always fails here; the captured bitmap is still recycled
            throw NullPointerException()
        } finally {
            (captureResult as BitmapCaptureResult).getBitmap(composeView).recycle()
        }
    }

    override fun reset() {
        // Do nothing
    }

    override fun prepare(context: AbstractReplayEvent) {
        throw NullPointerException()
    }

    /**
     * captureFrame returns Unit, so process yields Unit rather than null once it completes.
     */
    override suspend fun process(context: AbstractReplayEvent): Any? {
        return captureFrame()
    }

    override fun accepts(context: AbstractReplayEvent): Boolean {
        throw NullPointerException()
    }
}
