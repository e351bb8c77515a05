package app.logger

import android.util.Log

/** The config SDK's log levels, by android.util.Log priority. */
enum class LogLevel(private val priority: Int) {
    VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), NONE(Int.MAX_VALUE);

    fun priority(): Int = priority
}
