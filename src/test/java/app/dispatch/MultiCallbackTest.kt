package app.dispatch

import app.camera.RotationInfo
import app.encoding.BatchedRequest
import app.logger.LogLevel
import app.logger.LogManager
import app.request.BackendRequest
import app.subtitle.CueCollector
import app.subtitle.TimedCues
import app.surface.OutputSpec
import app.surface.OutputTarget
import app.transport.HttpBackend
import com.dortatix.android.main.sdk_configs.configs.Configs
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.SdkCore
import settings.SdkSettings

@RunWith(RobolectricTestRunner::class)
class MultiCallbackTest {
    @Test
    fun theTransportSendsGzippedJsonAndReadsTheWaitOrTheRedirect() {
        val bodies = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/send") { exchange ->
            bodies += GZIPInputStream(exchange.requestBody).readBytes().decodeToString()
            val answer = """{"nextRequestWaitMillis":"1500"}""".toByteArray()
            exchange.responseHeaders.add("Content-Encoding", "gzip")
            exchange.sendResponseHeaders(200, 0)
            GZIPOutputStream(exchange.responseBody).use { it.write(answer) }
        }
        server.createContext("/moved") { exchange ->
            exchange.responseHeaders.add("Location", "http://localhost/elsewhere")
            exchange.sendResponseHeaders(302, -1)
            exchange.close()
        }
        server.start()
        try {
            val base = "http://localhost:${server.address.port}"
            val transport = MultiCallback(HttpBackend(), 0)
            val sent = transport.send(BackendRequest(URL("$base/send"), BatchedRequest(listOf("e1", "e2")), "key"))
            assertEquals(listOf(200L, 1500L), listOf(sent.code.toLong(), sent.waitMillis))
            assertEquals(listOf("""["e1","e2"]"""), bodies)
            val moved = transport.send(BackendRequest(URL("$base/moved"), BatchedRequest(emptyList())))
            assertEquals(listOf(302, "http://localhost/elsewhere"), listOf(moved.code, moved.redirectUrl.toString()))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun cuesEndingBeforeTheOutputStartAreOnlyKept() {
        val collector = CueCollector(5_000_000)
        val callback = MultiCallback(collector, 14)
        callback.accept(TimedCues(3_000_000, 1_000_000, listOf("early")))
        callback.accept(TimedCues(4_000_000, 1_000_000, listOf("at start")))
        assertEquals(2, collector.pending.size)
        assertEquals(listOf(4_000_000L), collector.outputs.map { it.startTimeUs })
    }

    @Test
    fun outputRotationIsTheDisplaysLessTheOutputsAndMirroredWhenAsked() {
        val plain = OutputTarget()
        val mirrored = OutputTarget()
        MultiCallback(mapOf(OutputSpec(180, false) to plain, OutputSpec(180, true) to mirrored), 0).updateRotation(RotationInfo(90))
        assertEquals(listOf(270, 90), listOf(plain.rotation, mirrored.rotation))
    }

    @Test
    fun theConfigSdkAppliesItsFirstConfigsOnly() {
        val core = SdkCore(RuntimeEnvironment.getApplication(), SdkSettings("betting", "android"), null)
        LogManager.level = LogLevel.DEBUG
        MultiCallback(core, 0).g(Configs(JSONObject("""{"tenantId":7,"logging":{"errorsOnly":true}}""")))
        MultiCallback(core, 0).g(Configs(JSONObject("""{"tenantId":9}""")))
        core.store.executor.shutdown()
        core.store.executor.awaitTermination(5, TimeUnit.SECONDS)
        assertEquals(listOf(7, LogLevel.ERROR), listOf(core.tenantInfo.tenantId, LogManager.level))
        assertTrue(core.store.prepared)
        assertEquals(7, (core.store.configs as Configs).e())
    }
}
