package app.telemetry

import app.events.EventState
import app.events.EventTask

/** A JavaScript error a WebView reported (event 26): where it happened and when, relative to the screen. */
class ErrorEvent(type: Int) : EventState(type) {
    var timestamp: Long? = null
    var message: String? = null
    var fileName: String? = null
    var pageUrl: String? = null
    var lineNo: Int? = null
    var colNo: Int? = null
    var tag: String? = null

    override fun createTask(): EventTask = TimedEventTask(this)
}
