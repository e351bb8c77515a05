package logging

import android.util.Log

/** The config SDK's log. */
object SdkLog {
    private const val TAG = "DortatixSdk"

    @JvmStatic
    fun log(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun logf(format: String, vararg args: Any?) {
        Log.i(TAG, String.format(format, *args))
    }
}
