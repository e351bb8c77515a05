package app.webview

import androidx.webkit.JavaScriptReplyProxy
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface

/** A reply proxy that posts through the WebView's [boundary] interface. */
class JsReplyProxyAdapter(private val boundary: JsReplyProxyBoundaryInterface) : JavaScriptReplyProxy() {
    override fun postMessage(message: String) = boundary.postMessage(message)
}
