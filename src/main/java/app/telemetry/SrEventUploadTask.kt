/*
 * Hands one touch event, capture time, session state and event list to the recorder's
 * processCapture, first reading a frame from the optional frame source. Any exception is logged
 * with the recorder's logger instead of leaving run. The two id branches differ only when a frame
 * source is present but yields no frame.
 */
package app.telemetry

import app.viewlight.ItemMask
import app.telemetry.SdkUtils.logError

/**
 * Runs one capture on a background thread. id 0 means receiver is the screen tracker; any other id
 * means a SessionReplayRecorder (the screen tracker is one too: SdkUtils.createScreenTracker).
 */
class SrEventUploadTask(
    private val frameSource: CaptureBatch?,
    private val receiver: Any,
    private val touchEvent: ItemMask,
    private val captureTime: Long,
    private val sessionState: SessionState,
    private val events: List<Any>,
    private val id: Int
) : Task2 {
    override fun run() {
        when (id) {
            0 -> {
                val manager = receiver as SessionReplayRecorder
                try {
                    if (frameSource != null) {
                        val frame = frameSource.frameOrNull()

                        if (frame != null) {
                            manager.processCapture(touchEvent, captureTime, frame, sessionState, events)
                        } else if (manager.viewNodeBuilder.isEnabled()) {
                            manager.processCapture(touchEvent, captureTime, null, sessionState, events)
                        }
                    } else {
                        // Without a frame source both branches process the capture with a null
                        // frame.
                        manager.processCapture(touchEvent, captureTime, null, sessionState, events)
                    }
                } catch (e: Exception) {
                    logError(manager.logger, "Something went wrong while processing sr events.", e)
                }
            }

            else -> {
                val recorder = receiver as SessionReplayRecorder
                try {
                    if (frameSource != null) {
                        val frame = frameSource.frameOrNull()

                        if (frame != null) {
                            recorder.processCapture(touchEvent, captureTime, frame, sessionState, events)
                        }
                    } else {
                        recorder.processCapture(touchEvent, captureTime, null, sessionState, events)
                    }
                } catch (e: Exception) {
                    logError(recorder.logger, "Something went wrong while processing sr events.", e)
                }
            }
        }
    }
}
