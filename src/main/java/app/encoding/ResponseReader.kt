package app.encoding

import java.io.Reader
import org.json.JSONObject

/** Reads a transport response: how long to wait before the next request ([waitMillis], from `nextRequestWaitMillis`). */
class ResponseReader(@JvmField val waitMillis: Long) {
    companion object {
        @JvmStatic
        fun read(reader: Reader): ResponseReader {
            val text = reader.readText()
            val json = if (text.isBlank()) JSONObject() else JSONObject(text)
            return ResponseReader(json.optString("nextRequestWaitMillis", "0").toLongOrNull() ?: 0L)
        }
    }
}
