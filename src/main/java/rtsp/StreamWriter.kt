package rtsp

import java.io.OutputStream

/** Writes a session's outgoing messages to its connection. */
class StreamWriter(@JvmField val output: OutputStream, @JvmField val owner: Connection) {
    /** The connection: whether it is closed, and who hears of its failures. */
    class Connection {
        @JvmField
        var closed = false
        @JvmField
        var callback: StreamSession.Listener? = null
    }
}
