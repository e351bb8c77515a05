/*
 * Watches the loader's WebView. It refuses every link navigation and passes the page-finished
 * event to WebPageLoader.notifyPageFinished. Resource, HTTP and TLS errors are written to the log
 * without changing loader state. Each handler first checks the loader's destroyed flag and that
 * its webView is set, so events that arrive after teardown are dropped. Exceptions inside the
 * handlers are caught and logged rather than thrown back to WebView.
 */
package app.auth;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.logging.Logger2;
import app.dispatch.HashCombiner;
import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

/**
 * A WebViewClient that logs load errors for the loader's WebView
 * and blocks all URL navigation.
 */
public final class GuardedWebViewClient extends WebViewClient {

    public static String logTag = CYFWebViewInitProvider.a("");
    public static String sslErrorPrefix = CYFWebViewInitProvider.a("");
    public static String resourceErrorPrefix = CYFWebViewInitProvider.a("");
    public static String mainFrameLabel = CYFWebViewInitProvider.a("");
    public static String sslErrorLabel = CYFWebViewInitProvider.a("");
    public static String httpErrorPrefix = CYFWebViewInitProvider.a("");
    public static String nullLabel = CYFWebViewInitProvider.a("");
    public static String httpStatusPrefix = CYFWebViewInitProvider.a("");
    public static String pageFinishedErrorPrefix = CYFWebViewInitProvider.a("");
    public static String urlLabel = CYFWebViewInitProvider.a("");
    public static String resourceCatchPrefix = CYFWebViewInitProvider.a("");

    public final WebPageLoader owner;

    public GuardedWebViewClient(WebPageLoader owner) {
        this.owner = owner;
    }

    /**
     * Returning true stops WebView from loading the request. Loads the app starts itself with
     * loadUrl or loadDataWithBaseURL do not pass through this callback, so the initial page still
     * loads.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Block every navigation away from the loaded content.
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        final WebPageLoader c = owner;
        // The view check drops events from any WebView other than the loader's current one.
        if (c.destroyed.get() || c.webView == null || view != c.webView) return;
        try {
            super.onPageFinished(view, url);
            WebPageLoader.notifyPageFinished(c, view);
        } catch (Exception e) {
            Logger2.error(logTag, HashCombiner.concat(new StringBuilder(), pageFinishedErrorPrefix, e));

            ExceptionTraceRecorder.logException(e);
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        final WebPageLoader c = owner;
        // Unlike onPageFinished, this has no view check. Sub-resource failures are logged as well,
        // and isForMainFrame tells them apart from failures of the page itself.
        if (c.destroyed.get() || c.webView == null || request == null || error == null) return;
        try {
            Logger2.warn(logTag, resourceErrorPrefix + error.getDescription() + urlLabel + request.getUrl() + mainFrameLabel + request.isForMainFrame());
        } catch (Exception e) {
            Logger2.error(logTag, HashCombiner.concat(new StringBuilder(), resourceCatchPrefix, e));

            ExceptionTraceRecorder.logException(e);
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        final WebPageLoader c = owner;
        if (c.destroyed.get() || c.webView == null || request == null || errorResponse == null) return;
        try {
            // The status code and reason phrase are joined by a space, followed by the URL and the
            // main-frame flag.
            Logger2.warn(logTag, httpStatusPrefix + errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase() + urlLabel + request.getUrl() + mainFrameLabel + request.isForMainFrame());
        } catch (Exception e) {
            Logger2.error(logTag, HashCombiner.concat(new StringBuilder(), httpErrorPrefix, e));

            ExceptionTraceRecorder.logException(e);
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Fail closed on TLS issues.
        if (handler != null) handler.cancel();
        // handler.cancel() has already run, so the connection is refused even when the loader is
        // destroyed and the logging is skipped.
        final WebPageLoader c = owner;
        if (c.destroyed.get() || c.webView == null || view != c.webView) return;
        try {
            // getPrimaryError gives an int code; nullLabel is logged when no SslError was passed.
            Logger2.error(logTag, sslErrorLabel + (error != null ? error.getPrimaryError() : nullLabel));

        } catch (Exception e) {
            // Unlike the other handlers, a failure here is not passed to ExceptionTraceRecorder.
            Logger2.error(logTag, HashCombiner.concat(new StringBuilder(), sslErrorPrefix, e));

        }
    }
}
