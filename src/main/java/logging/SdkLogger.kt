package logging

import android.util.Log

/** A log under one tag, at info and error levels. */
class SdkLogger(private val tag: String) {
    fun info(message: String) {
        Log.i(tag, message)
    }

    fun error(message: String) {
        Log.e(tag, message)
    }
}
