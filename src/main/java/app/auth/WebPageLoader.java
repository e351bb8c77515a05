package app.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.widget.W0_2;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the SDK's hidden web page in an off-screen WebView, whose script captures the BMP token and the CPR
 * credentials; the page reports each through a JavaScript bridge ({@link BmpCompleteTask},
 * {@link CprCompleteTask}). Each capture ends once, complete, failed or timed out, and is handed to the
 * callback; when both ended, the WebView is torn down.
 */
public final class WebPageLoader {
    public static String logTag = CYFWebViewInitProvider.a("");
    public static String mainThreadMessage = CYFWebViewInitProvider.a("");
    public static String mainThreadError = CYFWebViewInitProvider.a("");
    public static String createErrorPrefix = CYFWebViewInitProvider.a("");
    public static String viewNullMessage = CYFWebViewInitProvider.a("");
    public static String runErrorPrefix = CYFWebViewInitProvider.a("");
    public static String destroyErrorPrefix = CYFWebViewInitProvider.a("");
    public static String baseHtml = CYFWebViewInitProvider.a("");
    public static String mimeType = CYFWebViewInitProvider.a("");
    public static String encoding = CYFWebViewInitProvider.a("");
    public static String jsBridgeName = CYFWebViewInitProvider.a("");
    public static String jsBridgeName2 = CYFWebViewInitProvider.a("");
    public static String blankUrl = CYFWebViewInitProvider.a("");
    public static String pageScript = CYFWebViewInitProvider.a("");
    public static int flowGuard = 2669;
    public static long timeoutMillis = 20000L;

    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public final AtomicBoolean bmpCompleted = new AtomicBoolean(false);
    public final AtomicBoolean cprCompleted = new AtomicBoolean(false);
    public final Context context;
    public final String baseUrl;
    public final ToolbarCallback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TimeoutTask timeoutTask = new TimeoutTask(this);
    public final Object stateLock = new Object();
    public ConnectionState state = ConnectionState.IDLE;
    public WebView webView;
    /** What the page's script gave back. */
    public volatile String pageValue;

    /** A loader for the captures asked for; one that is not asked for counts as ended. */
    public WebPageLoader(Context context, String baseUrl, ToolbarCallback callback, boolean bmp, boolean cpr) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.callback = callback;
        bmpCompleted.set(!bmp);
        cprCompleted.set(!cpr);
    }

    public final void start() {
        handler.post(new WebViewRunnable(this, 0));
    }

    public final void destroy() {
        handler.removeCallbacks(timeoutTask);
        handler.post(new WebViewRunnable(this, 1));
    }

    public final void prepareView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new GuardedWebViewClient(this));
        webView.setWebChromeClient(new SilentChromeClient());
        webView.addJavascriptInterface(new BmpCompleteTask(this, callback), jsBridgeName);
        webView.addJavascriptInterface(new CprCompleteTask(this, callback), jsBridgeName2);
    }

    public final void startLoading() {
        synchronized (stateLock) {
            state = ConnectionState.LOADING;
        }
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    /** Hands one capture's end to the callback. */
    public final void complete(CompletionResult result, CaptureMode mode) {
        String value = pageValue;
        callback.onToolbarAction(new W0_2(result, mode, value, value, new String[]{value}, result.ordinal(), result == CompletionResult.COMPLETE));
    }

    public final void finishIfDone() {
        if (bmpCompleted.get() && cprCompleted.get()) {
            destroy();
        }
    }

    public final void failCapture(CaptureMode mode, Exception error) {
        AtomicBoolean ended = mode == CaptureMode.BMP ? bmpCompleted : cprCompleted;
        if (ended.compareAndSet(false, true)) {
            complete(CompletionResult.ERROR, mode);
        }
        finishIfDone();
    }

    public final void fail(Exception error) {
        failCapture(CaptureMode.BMP, error);
        failCapture(CaptureMode.CPR, error);
    }

    public static void notifyPageFinished(WebPageLoader loader, WebView view) {
        synchronized (loader.stateLock) {
            loader.state = ConnectionState.LOADED;
        }
        view.evaluateJavascript(pageScript, value -> loader.pageValue = value);
    }

    public static void onTimeout(WebPageLoader loader) {
        if (loader.bmpCompleted.compareAndSet(false, true)) {
            loader.complete(CompletionResult.TIMEOUT, CaptureMode.BMP);
        }
        if (loader.cprCompleted.compareAndSet(false, true)) {
            loader.complete(CompletionResult.TIMEOUT, CaptureMode.CPR);
        }
        loader.finishIfDone();
    }
}
