// Replacement of the fraud SDK's phone-home server, started on this machine by the start and the tests: an HTTPS
// server (its key made by the JDK's keytool) that takes POST mobispace/<session id>/android with the SDK version,
// counts the calls of each session and answers {"data": {...}, "timestamp": ...}; a request without an SDK version
// is refused with 400. [clientContext] trusts its certificate.
package localservers

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.time.Instant
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.json.JSONObject

class PhoneHomeServer : AutoCloseable {
    private val password = "phonehome".toCharArray()
    private val keyStore: KeyStore = makeKeyStore()
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val calls = HashMap<String, Int>()

    /** Trusts this server's certificate. */
    val clientContext: SSLContext = SSLContext.getInstance("TLS").apply {
        init(null, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }.trustManagers, null)
    }

    /** The server's base URL, ending in '/'. */
    val url: String get() = "https://localhost:${server.address.port}/"

    init {
        val serverContext = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }.keyManagers, null, null)
        }
        server.httpsConfigurator = HttpsConfigurator(serverContext)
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

    private fun makeKeyStore(): KeyStore {
        val file = File.createTempFile("phonehome", ".p12").apply { delete() }
        try {
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(
                keytool, "-genkeypair", "-alias", "phonehome", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.path, "-storepass", String(password), "-keypass", String(password),
            ).redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().readText()
            check(process.waitFor() == 0) { "keytool failed: $output" }
            return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password) } }
        } finally {
            file.delete()
        }
    }

    override fun close() = server.stop(0)
}
