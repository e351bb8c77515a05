// Replacement of the config SDK's CDN, started on this machine by the start and the tests: a plain HTTP server
// that serves the files under its root folder by path, as a CDN serves its files.
package localservers

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class ConfigCdnServer(private val root: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The server's base URL, ending in '/'. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val file = File(root, exchange.requestURI.path.trimStart('/')).canonicalFile
            val found = exchange.requestMethod == "GET" && file.isFile && file.path.startsWith(root.canonicalPath + File.separator)
            val body = if (found) file.readBytes() else "not found".toByteArray()
            exchange.responseHeaders.add("Content-Type", if (found) "application/json" else "text/plain")
            exchange.sendResponseHeaders(if (found) 200 else 404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
