package com.lansano.otpublishers.headless.Internal.Log

import android.util.Log

/** The consent SDK's log: android.util.Log levels (2 verbose .. 6 error) under the SDK's tags. */
object OTLogger {
    @JvmStatic
    fun log(level: Int, tag: String?, message: String?) {
        Log.println(level.coerceIn(Log.VERBOSE, Log.ASSERT), tag ?: "OTSDK", message ?: "null")
    }

    /** A warning. */
    @JvmStatic
    fun logWarning(tag: String?, message: String?) = log(Log.WARN, tag, message)

    @JvmStatic
    fun logError(tag: String?, message: String?) = log(Log.ERROR, tag, message)
}
