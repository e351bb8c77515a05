package rtsp

import android.net.Uri
import android.util.SparseArray
import collect.Ut_BestEffortEmptyList
import media.StreamError
import multi.GetResponseCallback

/**
 * An RTSP session with a server: the requests sent and not yet answered, its state (-1 closed, 0 init,
 * 1 ready, 2 playing), its session id and timeout, and who hears of its progress.
 */
class StreamSession(
    @JvmField var uri: Uri,
    @JvmField val userAgent: String?,
    @JvmField val channel: Channel,
    @JvmField val listener: Listener,
    @JvmField val sessionListener: SessionListener
) {
    /** Sends the lines of a message. */
    fun interface Channel {
        fun send(lines: Ut_BestEffortEmptyList)
    }

    interface Listener {
        fun onError(message: String, cause: Throwable?)
    }

    interface SessionListener {
        fun onStarted(startTimeUs: Long, tracks: Ut_BestEffortEmptyList)

        fun onFailed(error: Exception)

        /** The session is set up: the next track, or play. */
        fun onSetUp()
    }

    @JvmField
    val pending = SparseArray<PendingRequest>()
    @JvmField
    val sender = Sender(this)
    @JvmField
    var state = 0
    @JvmField
    var credentials: RtspSyntax.Credentials? = RtspSyntax.parseCredentials(uri)
    @JvmField
    var sessionId: String? = null
    @JvmField
    var authRetried = false
    lateinit var authInfo: RtspSyntax.AuthInfo
    @JvmField
    var keepAlive: KeepAliveTask? = null
    @JvmField
    var timeoutMs = 60_000L
    @JvmField
    var seekPosition = 0L

    fun continueSetup() = sessionListener.onSetUp()

    /** Builds, numbers and sends requests; [count] is the next CSeq. */
    class Sender(@JvmField val extra: Any?) {
        @JvmField
        var count = 0
        private var last: Request? = null

        class Request(@JvmField val method: Int, @JvmField val uri: Uri, @JvmField val headers: Map<Any?, Any?>)

        fun buildRequest(method: Int, sessionId: String?, headers: Map<Any?, Any?>, uri: Uri): Request {
            val all = LinkedHashMap(headers)
            if (sessionId != null) all["Session"] = sessionId
            return Request(method, uri, all)
        }

        fun send(request: Request) {
            val session = extra as StreamSession
            val cseq = count++
            val builder = GetResponseCallback(session.userAgent, null, cseq)
            for ((name, value) in request.headers) builder.entries.add(name.toString() to value.toString())
            session.pending.put(cseq, PendingRequest(request.method, HeaderSet(builder)))
            last = request
            session.channel.send(
                RtspSyntax.lines(RtspSyntax.methodName(request.method) + " " + request.uri + " RTSP/1.0", builder.lines(), "")
            )
        }

        /** Sends the last request again. */
        fun retry() {
            last?.let { send(it) }
        }
    }

    companion object {
        @JvmStatic
        fun fail(session: StreamSession, error: Exception) {
            session.state = -1
            session.sessionListener.onFailed(if (error is StreamError) error else StreamError(error))
        }
    }
}
