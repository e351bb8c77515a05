package app.plugins

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.StandardMessageCodec
import it.dorrelix.betting.MainActivity
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webview.JsChannel

@RunWith(RobolectricTestRunner::class)
class WebViewPluginTest {
    /** Dart's side of the pigeon codec: a shared object is its identifier. */
    data class Ref(val id: Long)

    object DartCodec : StandardMessageCodec() {
        override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
            if (value is Ref) {
                stream.write(128)
                writeValue(stream, value.id)
            } else super.writeValue(stream, value)
        }

        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
            if (type == 128.toByte()) Ref((readValue(buffer) as Number).toLong()) else super.readValueOfType(type, buffer)
    }

    @Test
    fun dartDrivesTheWebViewAndHearsItsPageAndErrors() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val engine = FlutterEngineCache.getInstance().get("flutter_engine")!!
        val dart = engine.dartExecutor
        val received = ArrayList<Pair<String, List<*>>>()
        dart.setDartIsolate { channel, message, reply ->
            received += channel.substringAfter("webview_flutter_android.") to DartCodec.decodeMessage(message) as List<*>
            reply?.reply(DartCodec.encodeMessage(listOf(null)).also { it.flip() })
        }
        fun call(api: String, vararg arguments: Any?): List<*> {
            var answer: List<*>? = null
            val message = DartCodec.encodeMessage(arguments.toList()).also { it.flip() }
            dart.handleMessageFromDart("${WebViewFlutterPlugin.PREFIX}.$api", message) { answer = DartCodec.decodeMessage(it) as List<*> }
            return answer!!
        }

        call("WebView.pigeon_defaultConstructor", 1L)
        call("WebView.settings", Ref(1), 2L)
        assertEquals(listOf(null), call("WebSettings.setJavaScriptEnabled", Ref(2), true))
        call("JavaScriptChannel.pigeon_defaultConstructor", 3L, "Flutter")
        call("WebView.addJavaScriptChannel", Ref(1), Ref(3))
        call("WebViewClient.pigeon_defaultConstructor", 4L)
        call("WebView.setWebViewClient", Ref(1), Ref(4))
        call("WebView.loadUrl", Ref(1), "https://example.org/", mapOf("Accept-Language" to "it"))

        val plugin = engine.plugins.get(WebViewFlutterPlugin::class.java) as WebViewFlutterPlugin
        val webView = plugin.instances.get(1) as WebView
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals("https://example.org/", shadowOf(webView).lastLoadedUrl)
        assertEquals(mapOf("Accept-Language" to "it"), shadowOf(webView).lastAdditionalHttpHeaders)

        // the page posts to its channel, then the engine reports an HTTP error of the page
        (shadowOf(webView).getJavascriptInterface("Flutter") as JsChannel).postMessage("hello")
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://example.org/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(webView).webViewClient.onReceivedHttpError(webView, request, WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("JavaScriptChannel.postMessage" to listOf(Ref(3), "hello"), received[0])
        assertEquals(listOf("WebResourceRequest.pigeon_newInstance", "WebResourceResponse.pigeon_newInstance",
            "WebViewClient.onReceivedHttpError"), received.drop(1).map { it.first })
        val (handler, view, newRequest, response) = received.last().second
        assertEquals(listOf(Ref(4), Ref(1)), listOf(handler, view))
        assertEquals(received[1].second[0], (newRequest as Ref).id)
        assertEquals(404L, received[2].second[1].let { (it as Number).toLong() })
        assertEquals(received[2].second[0], (response as Ref).id)
    }
}
