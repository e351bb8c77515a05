// Replacement of the analytics SDK's servers, started on this machine by the start and the tests: a plain HTTP
// server that serves the project configurations under its root folder by path (GET), and takes the SDK's event
// batches, telemetry reports and logs (POST /events, /telemetry, /logs), printing and keeping each one.
package localservers

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class AnalyticsServer(private val root: File = File("stubs/analytics"), private val print: Boolean = true) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    private val posts = ArrayList<Pair<String, String>>()

    /** What the SDK posted so far, as (path, body), in order. */
    val received: List<Pair<String, String>> get() = synchronized(posts) { posts.toList() }

    /** The server's base URL, without a trailing '/'. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val (code, body) = when (exchange.requestMethod) {
                "POST" -> {
                    val text = exchange.requestBody.readBytes().decodeToString()
                    synchronized(posts) { posts.add(path to text) }
                    if (print) println("server <- POST $path $text")
                    200 to "{}".toByteArray()
                }
                "GET" -> {
                    val file = File(root, path.trimStart('/')).canonicalFile
                    if (file.isFile && file.path.startsWith(root.canonicalPath + File.separator)) {
                        200 to file.readBytes()
                    } else {
                        404 to "not found".toByteArray()
                    }
                }
                else -> 405 to ByteArray(0)
            }
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
