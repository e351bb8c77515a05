package app.errors

import app.channel.ChannelResult

/** Answers a channel call with the failure of its work. */
class ErrorRunnable(private val error: Exception, private val result: ChannelResult) : Runnable {
    override fun run() {
        result.error("MobileScanner", error.message, null)
    }
}
