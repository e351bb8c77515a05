package webview

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.camera.core.impl.G_2
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * A JavaScript channel of a web view: the page's `<channelName>.postMessage(text)` goes to Dart on the main
 * thread over the plugin's JavaScriptChannel.postMessage channel (G_2 kind 3).
 */
class JsChannel(@JvmField val channelName: String, @JvmField val api: Api) {
    /** The plugin's channels: their messenger and codec. */
    class Host(@JvmField val messenger: BinaryMessenger, private val codec: MessageCodec<Any?>) {
        fun codec(): MessageCodec<Any?> = codec
    }

    class Api(@JvmField val host: Host)

    private val main = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun postMessage(message: String) {
        main.post(G_2(3, this, message))
    }
}
