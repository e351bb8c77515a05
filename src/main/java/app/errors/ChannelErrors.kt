package app.errors

import app.bridge.ChannelError

/** The errors of the web view plugin's pigeon channels, as Dart gets them. */
object ChannelErrors {
    /** A channel whose Dart side did not answer. */
    @JvmStatic
    fun connectionError(channelName: String): ChannelError =
        ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")

    /** A failure of a host call as its reply: [code, message, details]. */
    @JvmStatic
    fun wrapError(error: Throwable): List<Any?> = if (error is ChannelError) {
        listOf(error.code, error.message, error.details)
    } else {
        listOf(error.javaClass.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + android.util.Log.getStackTraceString(error))
    }
}
