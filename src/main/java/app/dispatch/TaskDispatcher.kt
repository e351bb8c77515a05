package app.dispatch

import android.view.View
import android.view.ViewTreeObserver
import app.channel.ChannelResult
import app.telemetry.BatchContainer
import app.telemetry.JsonEventSender
import app.telemetry.SessionReplayRecorder
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * A task posted to a thread, by kind: 11 sends a JSON event, 12 starts a scroll tracker on its view, 14 stores a replay batch
 * in the recorder's upload folder, 17 answers a channel call with a value on that thread.
 */
class TaskDispatcher(val kind: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            11 -> (first as JsonEventSender).send(second as JSONObject)
            12 -> (first as View).viewTreeObserver.addOnScrollChangedListener(second as ViewTreeObserver.OnScrollChangedListener)
            14 -> (first as SessionReplayRecorder).uploader.storeFile(second as BatchContainer)
            17 -> ((first as ChannelResult).payload as MethodChannel.Result).success(second)
        }
    }
}
