package app.bridge

import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.dispatch.BranchTask
import webview.PigeonRegistrar

/** The web view plugin's WebViewClient: its page errors go to Dart's WebViewClient on the main thread. */
class WebViewClientHandler(@JvmField val api: Api) : WebViewClient() {
    class Api(@JvmField val registry: PigeonRegistrar)

    private val main = Handler(Looper.getMainLooper())

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        main.post(BranchTask(this, view, request, error, 8))
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        main.post(BranchTask(this, view, request, errorResponse, 9))
    }
}
