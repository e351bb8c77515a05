package app.webview

import androidx.webkit.WebViewRenderProcess
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface

/** A WebView render process reached through its [boundary] interface. */
class RenderProcessAdapter : WebViewRenderProcess() {
    var boundary: WebViewRendererBoundaryInterface? = null

    override fun terminate(): Boolean = boundary?.terminate() ?: false
}
