package com.lansano.otpublishers.headless.Internal.Log

import android.util.Log

/** The consent SDK's log: android.util.Log levels (2 verbose .. 6 error) under the SDK's tags. */
object OTLogger {
    @JvmStatic
    fun c(level: Int, tag: String?, message: String?) {
        Log.println(level.coerceIn(Log.VERBOSE, Log.ASSERT), tag ?: "OTSDK", message ?: "null")
    }

    @JvmStatic
    fun log(level: Int, tag: String?, message: String?) = c(level, tag, message)

    /** A warning. */
    @JvmStatic
    fun h(tag: String?, message: String?) = c(Log.WARN, tag, message)

    @JvmStatic
    fun logError(tag: String?, message: String?) = c(Log.ERROR, tag, message)
}
