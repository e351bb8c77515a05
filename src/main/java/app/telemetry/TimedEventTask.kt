package app.telemetry

import app.events.EventState
import app.events.EventTask

/** A WebView's screen view (event 25) or JavaScript error (event 26), as sent: the state's fields. */
class TimedEventTask(state: EventState) : EventTask(state) {
    @JvmField
    val name: String? = (state as? TimedEventState)?.name

    @JvmField
    val payload: Any? = (state as? TimedEventState)?.payload

    @JvmField
    val message: String? = (state as? ErrorEvent)?.message

    @JvmField
    val fileName: String? = (state as? ErrorEvent)?.fileName

    @JvmField
    val pageUrl: String? = (state as? ErrorEvent)?.pageUrl

    @JvmField
    val lineNo: Int? = (state as? ErrorEvent)?.lineNo

    @JvmField
    val colNo: Int? = (state as? ErrorEvent)?.colNo

    @JvmField
    val tag: String? = (state as? TimedEventState)?.tag ?: (state as? ErrorEvent)?.tag

    init {
        ((state as? TimedEventState)?.timestamp ?: (state as? ErrorEvent)?.timestamp)?.let { timestamp = it }
    }

    override fun run() {
        logger.info("WebView event $type - ${name ?: message}")
    }
}
