package app.consent2

import app.core.EventBuilder
import app.telemetry.BatchUploadState
import app.telemetry.DynamicVariableEventFactory
import app.telemetry.EtrEventBuilder
import app.telemetry.ErrorEvent
import app.telemetry.EventFactory
import app.telemetry.ScreenEventBuilder
import app.telemetry.TimedEventState
import app.telemetry.TransactionEvent
import app.telemetry.UserIdEvent

/**
 * The analytics events' builders, by event type. Made with the replay's config, it also tells the session
 * replay whether a window is masked as a whole ([resolve]).
 */
class PdfxHandler() {
    var sessionConfig: Any? = null
    var maskingEngine: Any? = null

    constructor(sessionConfig: Any?, maskingEngine: Any?) : this() {
        this.sessionConfig = sessionConfig
        this.maskingEngine = maskingEngine
    }

    /** Kind 9: a message channel named [name] on [messenger] (the task queue is not used). */
    private var channel: io.flutter.plugin.common.BasicMessageChannel<Any?>? = null

    constructor(
        messenger: io.flutter.plugin.common.BinaryMessenger,
        name: String,
        codec: io.flutter.plugin.common.MessageCodec<Any?>,
        taskQueue: Any?,
        kind: Int,
    ) : this() {
        channel = io.flutter.plugin.common.BasicMessageChannel(messenger, name, codec)
    }

    fun setMessageHandler(handler: io.flutter.plugin.common.BasicMessageChannel.MessageHandler<Any?>?) {
        channel!!.setMessageHandler(handler)
    }

    /** A window that asks to be kept out of screenshots (FLAG_SECURE) is masked as a whole. */
    fun resolve(view: android.view.View): app.telemetry.ForceMaskingSource {
        val flags = (view.layoutParams as? android.view.WindowManager.LayoutParams)?.flags
            ?: app.windows.WindowUtils.findWindow(view)?.attributes?.flags ?: 0
        return if (flags and android.view.WindowManager.LayoutParams.FLAG_SECURE != 0) {
            app.telemetry.ForceMaskingSource.LOCAL
        } else {
            app.telemetry.ForceMaskingSource.NONE
        }
    }

    /** As the client mode overlay's dialog controller: its dialog ([app.telemetry.UiConstants]). */
    var store: Any? = null

    /** As the overlay's dialog controller: shows a dialog state in its dialog. */
    var state: ((app.telemetry.DialogState) -> Any?)? = null

    /** Shows the overlay's dialog, on the main thread, before its first state. */
    suspend fun initializeAsync() {
        val dialog = store as? app.telemetry.UiConstants ?: return
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { dialog.show() }
    }

    /**
     * A per-screen recorder's screen ([viewGroup], its id, name and custom variables): kept as the screen
     * recorded last ([RecordingConfig.currentEvent] of [rc]), and handed to the replay ([listener]), which
     * records the screen's root from now on.
     */
    suspend fun fetchAndSaveSyncData(
        viewGroup: android.view.ViewGroup?,
        screenId: Any?,
        screenName: String?,
        customVariables: Array<app.customvar.CustomVar>?,
        rc: app.dispatch.RecordingConfig?,
        listener: app.dispatch.ScreenListener?,
    ): app.telemetry.SyncData? {
        val root = viewGroup ?: return null
        val data = app.telemetry.SyncData(screenId?.toString(), screenName, customVariables ?: emptyArray(), root)
        rc?.currentEvent = data
        listener?.setViewObserved(root, true)
        return data
    }

    /** A builder of [type] for the screen [screenId]. */
    fun createEvent(type: Int, screenId: String?): EventBuilder = createEvent(this, type)

    companion object {
        const val SCREEN_VIEW = 4
        const val TRANSACTION = 16
        const val DYNAMIC_VARIABLE_STRING = 18
        const val DYNAMIC_VARIABLE_LONG = 19
        const val USER_IDENTIFIER = 22
        const val WEBVIEW_SCREEN_VIEW = 25
        const val WEBVIEW_ERROR = 26
        const val ETR = 28
        const val ETR_SCREEN = 29

        @JvmStatic
        fun createEvent(factory: PdfxHandler, type: Int): EventBuilder = when (type) {
            SCREEN_VIEW -> BatchUploadState(type)
            TRANSACTION -> TransactionEvent(type)
            DYNAMIC_VARIABLE_STRING, DYNAMIC_VARIABLE_LONG -> DynamicVariableEventFactory(type)
            USER_IDENTIFIER -> UserIdEvent(type)
            WEBVIEW_SCREEN_VIEW -> TimedEventState(type)
            WEBVIEW_ERROR -> ErrorEvent(type)
            ETR -> EtrEventBuilder(type)
            ETR_SCREEN -> ScreenEventBuilder(type)
            else -> EventFactory(type, 2)
        }

        @JvmStatic
        fun createEventBuilder(factory: PdfxHandler, type: Int): EventBuilder = createEvent(factory, type)
    }
}
