package app.logger

import android.util.Log

/** The config SDK's logging: its [sinks], its [level], and [log] under it. */
object LogManager {
    @JvmField
    val sinks: MutableList<Any> = java.util.concurrent.CopyOnWriteArrayList()

    @JvmField
    var level = LogLevel.VERBOSE

    @JvmStatic
    fun log(format: String, vararg args: Any?) {
        if (level.priority() >= LogLevel.DEBUG.priority()) Log.d("ConfigSdk", String.format(format, *args))
    }
}
