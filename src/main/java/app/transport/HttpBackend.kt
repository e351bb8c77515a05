package app.transport

import app.encoding.BatchedRequest
import java.io.Writer
import org.json.JSONArray

/** The transport backend: its read timeout and the [encoder] of request bodies. */
class HttpBackend(@JvmField val readTimeout: Int = 40000) {
    @JvmField
    val encoder = Encoder()

    /** Writes a batch as a JSON array of its events. */
    class Encoder {
        fun encode(request: BatchedRequest, writer: Writer) {
            writer.write(JSONArray(request.events.map { it.toString() }).toString())
            writer.flush()
        }
    }
}
