package app.logging

import android.util.Log

/** Log levels, by their android.util.Log priority. */
enum class LogLevel(@JvmField val priority: Int) {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
}
