package logging

import android.util.Log

/** Logs under one tag. */
class TaggedLogger(private val tag: String) {
    fun log(message: String) {
        Log.w(tag, message)
    }
}
