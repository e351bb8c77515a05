package rtsp

import android.os.Handler
import android.os.Looper

/** Keeps a session alive: sends OPTIONS every [delayMs] once started. */
class KeepAliveTask(private val session: StreamSession, private val delayMs: Long) : Runnable {
    @JvmField
    var started = false
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    override fun run() {
        session.sender.send(session.sender.buildRequest(4, session.sessionId, emptyMap(), session.uri))
        handler.postDelayed(this, delayMs)
    }
}
