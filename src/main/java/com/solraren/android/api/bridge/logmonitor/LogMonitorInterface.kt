package com.solraren.android.api.bridge.logmonitor

import app.logging.LogLevel
import app.logging.LogMonitor

/** The SDK's log monitor, for the logs of a cross-platform layer. */
class LogMonitorInterface {
    fun warn(description: String, customVars: Map<String, Any?>?) =
        LogMonitor.log(LogLevel.WARN, description, customVars.orEmpty())

    fun error(description: String, source: String, error: String, message: String?, customVars: Map<String, Any?>?) =
        LogMonitor.log(LogLevel.ERROR, description, customVars.orEmpty() + ("error" to error) + ("message" to message))

    fun crash(description: String, message: String?, customVars: Map<String, Any?>?) =
        LogMonitor.log(LogLevel.ERROR, description, customVars.orEmpty() + ("message" to message) + ("crash" to true))
}
