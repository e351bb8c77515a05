package log

import android.util.Log

/** Debug logging. */
object Logcat {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
