/*
 * Adapts a one-argument callback to a ChannelResult. Kind 0 reports a string as success on the
 * calling thread, kind 1 posts a scan result, and any other kind posts an exception; both posts go
 * to the main looper.
 */
package app.vision

import android.os.Handler
import android.os.Looper

import app.channel.ChannelResult
import app.errors.ErrorRunnable
import app.model.ScanResult
import app.tasks.ResultRunnable

class ResultCallback(
    val result: ChannelResult,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> result.success(value as String)
            1 -> Handler(Looper.getMainLooper()).post(
                ResultRunnable(4, result, value as ScanResult)
            )
            else -> Handler(Looper.getMainLooper()).post(
                ErrorRunnable(value as Exception, result)
            )
        }
    }
}
