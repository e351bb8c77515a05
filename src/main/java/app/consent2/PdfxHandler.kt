package app.consent2

import app.core.EventBuilder
import app.telemetry.BatchUploadState
import app.telemetry.DynamicVariableEventFactory
import app.telemetry.EtrEventBuilder
import app.telemetry.EventFactory
import app.telemetry.ScreenEventBuilder
import app.telemetry.TransactionEvent
import app.telemetry.UserIdEvent

/** The analytics events' builders, by event type. */
class PdfxHandler {
    /** A builder of [type] for the screen [screenId]. */
    fun createEvent(type: Int, screenId: String?): EventBuilder = createEvent(this, type)

    companion object {
        const val SCREEN_VIEW = 4
        const val TRANSACTION = 16
        const val DYNAMIC_VARIABLE_STRING = 18
        const val DYNAMIC_VARIABLE_LONG = 19
        const val USER_IDENTIFIER = 22
        const val ETR = 28
        const val ETR_SCREEN = 29

        @JvmStatic
        fun createEvent(factory: PdfxHandler, type: Int): EventBuilder = when (type) {
            SCREEN_VIEW -> BatchUploadState(type)
            TRANSACTION -> TransactionEvent(type)
            DYNAMIC_VARIABLE_STRING, DYNAMIC_VARIABLE_LONG -> DynamicVariableEventFactory(type)
            USER_IDENTIFIER -> UserIdEvent(type)
            ETR -> EtrEventBuilder(type)
            ETR_SCREEN -> ScreenEventBuilder(type)
            else -> EventFactory(type, 2)
        }

        @JvmStatic
        fun createEventBuilder(factory: PdfxHandler, type: Int): EventBuilder = createEvent(factory, type)
    }
}
