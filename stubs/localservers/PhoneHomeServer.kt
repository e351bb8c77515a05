// Replacement of the fraud SDK's phone-home server, started on this machine by the start and the tests: an HTTPS
// server (with the local servers' certificate, see localserver.LocalServer) that takes POST
// mobispace/<session id>/android with the SDK version, counts the calls of each session and answers
// {"data": {...}, "timestamp": ...}; a request without an SDK version is refused with 400.
package localservers

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import localserver.LocalServer
import org.json.JSONObject

class PhoneHomeServer : AutoCloseable {
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val calls = HashMap<String, Int>()

    /** The server's base URL, ending in '/'. */
    val url: String get() = "https://localhost:${server.address.port}/"

    init {
        server.httpsConfigurator = HttpsConfigurator(LocalServer.tls())
        server.createContext("/mobispace/") { exchange ->
            val parts = exchange.requestURI.path.split('/')
            val request = runCatching { JSONObject(exchange.requestBody.bufferedReader().readText()) }.getOrNull()
            val sdkVersion = request?.optString("sdkVersion").orEmpty()
            val (status, reply) = if (exchange.requestMethod != "POST" || parts.size != 4 || parts[3] != "android") {
                404 to JSONObject().put("error", "not found")
            } else if (sdkVersion.isEmpty()) {
                400 to JSONObject().put("error", "sdkVersion is missing")
            } else {
                val session = parts[2]
                val count = synchronized(calls) { (calls[session] ?: 0).plus(1).also { calls[session] = it } }
                200 to JSONObject()
                    .put("data", JSONObject().put("sessionId", session).put("sdkVersion", sdkVersion).put("calls", count)
                        .put("configHash", request!!.optString("configHash")))
                    .put("timestamp", Instant.now().toString())
            }
            val body = reply.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
