package logging

import android.util.Log

/** Warnings of the camera code. */
object OtLogger {
    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
