/*
 * Handles screen changes by deciding whether a screen id should be reported, storing the id, name
 * and empty custom variables on the shared pipeline context, and sending a screen-view event.
 * sendScreenView builds that event and makes it the dispatcher's current event. It then increments
 * a persisted screen counter and stores the event time. When the end-of-screen-view flag is on and
 * an earlier view was counted, it sends an end event for the previous id before the new view.
 */
package app.telemetry

import android.app.Activity
import app.consent2.EventSink
import app.consent2.PdfxHandler
import app.customvar.CustomVar
import app.dispatch.RecordingConfig
import app.flags.FeatureFlags
import app.logging.Logger2
import app.prefs.PreferenceKey
import app.prefs.FeatureFlagStore

class ScreenChangeHandler(
    val session: EventSink,
    val glassPane: PipelineContext,
    val eventFactory: PdfxHandler,
    val dispatcher: RecordingConfig,
    val logger: Logger2,
) {

    /**
     * When set, the next call reports the screen even if its id is unchanged; it is cleared only
     * after a view has been sent.
     */
    var forceRefresh = false

    companion object {
        @JvmField
        val EMPTY_ARGS = emptyArray<CustomVar>()
    }

    fun onScreenChanged(activity: Activity?, screenName: String) {
        // session
        val current = session.resolveScreenName(activity, screenName)

        // Example: if the stored id and the resolved id are both "A", an unforced call returns
        // early, while a forced call resends "A"; a forced call with no stored id uses the
        // resolved one.
        val currentScreenId = glassPane.screenId as String?
        val newScreenId = if (!forceRefresh) {
            if (current == currentScreenId) null else current
        } else {
            currentScreenId ?: current
        } ?: return

        // State
        val screenCustomVars = EMPTY_ARGS
        // currentScreenId has already captured the old id before this overwrite, so it can still
        // be passed on as previousScreenId.
        glassPane.screenId = newScreenId
        glassPane.screenName = screenName
        glassPane.customVars = screenCustomVars

        // SendEvent
        sendScreenView(
            Math.max(
                Math.min(
                    1L,
                    Integer.MAX_VALUE.toLong(),
                ),
                Integer.MIN_VALUE.toLong(),
            ).toInt(),
            screenName,
            newScreenId,
            screenCustomVars,
            currentScreenId,
        )

        logger.log(
            activity?.let { "[handleScreenChanged]: Was called for activity: [$it]" }
                ?: "[handleScreenChanged]: Was called for WebView"
        )

        forceRefresh = false
    }

    /**
     * count arrives as 1 from onScreenChanged, where the literal 1 clamped to the Int range stays
     * 1, and becomes the event's retryCount.
     */
    fun sendScreenView(
        count: Int,
        screenName: String,
        screenId: String,
        customVars: Array<CustomVar>,
        previousScreenId: String?,
    ) {
        // Event creation
        val screenViewEvent = eventFactory.createEvent(4, screenId) as BatchUploadState
        screenViewEvent.retryCount = count
        screenViewEvent.endpoint = screenName
        screenViewEvent.items = customVars
        dispatcher.currentEvent = screenViewEvent

        // PersistentStore
        val store = dispatcher.store as FeatureFlagStore
        // The screen number before this view: 0 until the first screen view was sent.
        val sequenceNumber = store.getInt(PreferenceKey.SCREEN_NUMBER, 0)
        // Example: a stored 3 gives sequenceNumber 3 and writes back 4.
        store.putInt(PreferenceKey.SCREEN_NUMBER, sequenceNumber + 1)
        store.putLong(PreferenceKey.SCREEN_TIMESTAMP, screenViewEvent.eventTime)

        // Telemetry
        val enableAutoCloseEvents =
            FeatureFlags.isEnabled(
                FeatureFlags.current,
                "endofscreenview_event",
            )
        val pipeline = dispatcher.pipeline as PipelineContext
        // Skipped on the first view (sequenceNumber 0), so no end event goes out without an
        // earlier screen; event type 24 takes previousScreenId, which may be null.
        if (enableAutoCloseEvents && sequenceNumber != 0) {
            pipeline.send(
                eventFactory.createEvent(24, previousScreenId),
            )
        }
        // The new view is sent after any end event for the previous screen.
        pipeline.send(screenViewEvent)
    }
}
