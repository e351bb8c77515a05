package logs

import android.util.Log

/** The event store's log. */
object EventLogger {
    @JvmStatic
    fun error(format: String, vararg args: Any?) {
        Log.e("EventStore", String.format(format, *args))
    }
}
