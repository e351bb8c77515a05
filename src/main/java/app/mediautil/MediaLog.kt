package app.mediautil

import android.util.Log

/** The media code's log. */
object MediaLog {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }
}
