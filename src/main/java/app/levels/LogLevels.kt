package app.levels

import app.logging.LogLevel
import app.logging.LogProfile

/** The lowest level that a profile logs. */
fun LogProfile.toLogLevel(): LogLevel = when (this) {
    LogProfile.PUBLIC -> LogLevel.INFO
    LogProfile.CS_IN_APP -> LogLevel.DEBUG
    LogProfile.DEBUG -> LogLevel.VERBOSE
}
