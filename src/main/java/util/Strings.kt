package util

import android.util.Log

/** Small string helpers. */
object Strings {
    @JvmStatic
    fun logWithValue(value: Int, message: String, tag: String) {
        Log.d(tag, message + value)
    }

    @JvmStatic
    fun builder(first: String, second: String): StringBuilder = StringBuilder(first).append(second)
}
