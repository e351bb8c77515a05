/*
 * Wraps an existing WebViewClient, passes each overridden callback on to it unchanged, and loads a
 * tracking tag after each finished page. onPageFinished first forwards to the delegate. It then
 * reads the tag id, SDK key and package name from its WebViewTagInjector, records whether a tag is
 * available, and launches loadTag on the dispatcher's scope. The three loader callbacks report a
 * failure, post the script to the main thread, and log local or remote injection.
 */
package velnezo

import analytics.Analytics
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import app.telemetry.ViewCallbackLambda
import kotlinx.coroutines.launch

/**
 * Wrapper around a [WebViewClient] that delegates all callbacks to the wrapped client and, once a page has
 * finished loading, starts the injection of the tracking tag.
 */
class TagAwareWebViewClient(val delegate: WebViewClient) : WebViewClient() {
    /**
     * Created once per wrapper, so the tag id, SDK key and package name it reads at construction
     * stay fixed for every page this client later finishes.
     */
    val tagInjector = WebViewTagInjector()
    override fun onPageFinished(webView: WebView?, url: String?) {
        // The delegate runs first, so the wrapped client's own handling finishes before any tag
        // loading is scheduled.
        delegate.onPageFinished(webView, url)
        val tagId = tagInjector.tagId
        // Examples: null gives false, "" gives false, the literal string "null" gives false, and
        // "abc" gives true; only the last starts a load.
        val tagAvailable = !tagId.isNullOrEmpty() && tagId != "null"
        // Tracked on every finished page, whether or not a load follows, with the value "true" or
        // "false".
        Analytics.track(mapOf("value" to tagAvailable.toString()), "is_tag_available_for_injection")
        if (tagAvailable) {
            // tagId is already known non-null here; run binds it as the receiver so this@run below
            // passes the id to loadTag.
            tagId?.run {
                val loader = tagInjector.dispatcher
                val sdkKey = tagInjector.sdkKey
                val packageName = tagInjector.packageName
                // The tag is loaded on the loader's coroutine scope.
                loader.scope.launch {
                    // The first callback receives a failure reason and the second the tag's script, injected on the main thread. The
                    // trailing one receives the flag logged as local or remote injection.
                    loader.loadTag(this@run, sdkKey, packageName, {
                        // Failure reasons from the loader go to the same tag_injection event as
                        // the empty-id case below.
                        tagInjector.logTagNotAvailable(it)
                    }, { tag -> Handler(Looper.getMainLooper()).post { ViewCallbackLambda(8, tagInjector, webView)(tag) } }) {
                        // it is true for local injection and false for remote, becoming the
                        // injectionType field.
                        tagInjector.logTagInjection(it)
                    }
                }
            }
        } else {
            // Reached for null, empty or "null" ids; no coroutine is launched.
            tagInjector.logTagNotAvailable("Tag ID is null or empty.")
        }
    }

    /**
     * From here on each override only forwards to the delegate and never calls super, so default
     * WebViewClient behaviour applies only where the delegate keeps it.
     */
    override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        delegate.onPageStarted(webView, url, bitmap)
    }

    override fun doUpdateVisitedHistory(webView: WebView?, url: String?, b: Boolean) {
        delegate.doUpdateVisitedHistory(webView, url, b)
    }

    override fun onFormResubmission(webView: WebView?, message: Message?, message1: Message?) {
        delegate.onFormResubmission(webView, message, message1)
    }

    override fun onLoadResource(webView: WebView?, url: String?) {
        delegate.onLoadResource(webView, url)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onPageCommitVisible(webView: WebView?, url: String?) {
        delegate.onPageCommitVisible(webView, url)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onReceivedClientCertRequest(webView: WebView?, clientCertRequest: ClientCertRequest?) {
        delegate.onReceivedClientCertRequest(webView, clientCertRequest)
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(webView: WebView?, i: Int, description: String?, url: String?) {
        delegate.onReceivedError(webView, i, description, url)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?) {
        delegate.onReceivedError(webView, webResourceRequest, webResourceError)
    }

    override fun onReceivedHttpAuthRequest(webView: WebView?, httpAuthHandler: HttpAuthHandler?, host: String?, realm: String?) {
        delegate.onReceivedHttpAuthRequest(
            webView,
            httpAuthHandler,
            host,
            realm
        )
    }

    override fun onReceivedHttpError(webView: WebView?, webResourceRequest: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        delegate.onReceivedHttpError(webView, webResourceRequest, errorResponse)
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedLoginRequest(webView: WebView?, realm: String?, account: String?, args: String?) {
        delegate.onReceivedLoginRequest(webView, realm, account, args)
    }

    override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
        delegate.onReceivedSslError(webView, sslErrorHandler, sslError)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onRenderProcessGone(webView: WebView?, renderProcessGoneDetail: RenderProcessGoneDetail?): Boolean {
        // The delegate's boolean is returned as-is; in the framework, false lets the app be
        // terminated once the renderer is gone, while true means the loss was handled.
        return delegate.onRenderProcessGone(webView, renderProcessGoneDetail)
    }

    @RequiresApi(Build.VERSION_CODES.O_MR1)
    override fun onSafeBrowsingHit(webView: WebView?, webResourceRequest: WebResourceRequest?, i: Int, safeBrowsingResponse: SafeBrowsingResponse?) {
        // The runtime check repeats the annotation's API 27 requirement; below that level the
        // delegate is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            delegate.onSafeBrowsingHit(webView, webResourceRequest, i, safeBrowsingResponse)
        }
    }

    override fun onScaleChanged(webView: WebView?, f: Float, f1: Float) {
        delegate.onScaleChanged(webView, f, f1)
    }

    override fun onTooManyRedirects(webView: WebView?, message: Message?, message1: Message?) {
        delegate.onTooManyRedirects(webView, message, message1)
    }

    override fun onUnhandledKeyEvent(webView: WebView?, keyEvent: KeyEvent?) {
        delegate.onUnhandledKeyEvent(webView, keyEvent)
    }

    override fun shouldInterceptRequest(webView: WebView?, s: String?): WebResourceResponse? {
        // The delegate's null lets the WebView load the resource itself; a non-null response is
        // used in its place.
        return delegate.shouldInterceptRequest(webView, s)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(webView: WebView?, webResourceRequest: WebResourceRequest?): WebResourceResponse? {
        return delegate.shouldInterceptRequest(webView, webResourceRequest)
    }

    override fun shouldOverrideKeyEvent(webView: WebView?, keyEvent: KeyEvent?): Boolean {
        return delegate.shouldOverrideKeyEvent(webView, keyEvent)
    }

    override fun shouldOverrideUrlLoading(webView: WebView?, s: String?): Boolean {
        // The delegate's true cancels the navigation in this WebView, and false lets it proceed;
        // the request-based overload below follows the same rule.
        return delegate.shouldOverrideUrlLoading(webView, s)
    }

    override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
        return delegate.shouldOverrideUrlLoading(webView, webResourceRequest)
    }
}
