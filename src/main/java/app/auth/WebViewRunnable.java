/*
 * Runs one of two jobs on a WebPageLoader. initWebView must run on the main looper: it builds the
 * view, stops it drawing, lets the loader prepare it and start loading, then loads baseHtml under
 * baseUrl, and sends any failure to controller.fail. destroyInternal strips the clients and both
 * JavaScript bridges, clears stored data and destroys the view. Whether or not cleanup succeeds,
 * it sets the loader to DESTROYED and sets its destroyed flag, which the callbacks here check
 * before acting.
 */
package app.auth;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.logging.Logger2;
import app.dispatch.HashCombiner;

public final class WebViewRunnable implements Runnable {

    public final int action;  // 0=init, otherwise destroy
    public final WebPageLoader controller;

    public WebViewRunnable(WebPageLoader controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Only 0 initialises; any other value, negative included, destroys.
        switch (action) {
            case 0:
                initWebView(controller);
                break;
            default:
                destroyInternal(controller);
                break;
        }
    }

    /*
     * Creates the WebView on the main thread and loads the base page into it.
     */
    static void initWebView(WebPageLoader controller) {
        try {
            // WebView must be created on the main thread, so a call from another thread fails the
            // loader instead of creating the view.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Logger2.error(WebPageLoader.logTag, WebPageLoader.mainThreadMessage);
                controller.fail(new IllegalStateException(WebPageLoader.mainThreadError));
                return;
            }

            if (controller.destroyed.get()) return;

            Context ctx = controller.context;
            WebView view;
            try {
                // The application context is preferred, so an Activity passed in is not held by
                // the view. The given context is used only when getApplicationContext returns
                // null.
                Context appContext = ctx instanceof Application ? ctx : ctx.getApplicationContext();
                view = new WebView(appContext != null ? appContext : ctx);
            } catch (Exception e) {
                Logger2.error(WebPageLoader.logTag, HashCombiner.concat(new StringBuilder(), WebPageLoader.createErrorPrefix, e));
                ExceptionTraceRecorder.logException(e);
                view = null;
            }
            // A creation failure leaves webView null, which the next check turns into a fail call.
            controller.webView = view;
            if (controller.webView == null) {
                controller.fail(new RuntimeException(WebPageLoader.viewNullMessage));
                return;
            }

            try {
                // Errors from setWillNotDraw are ignored, because loading can go on without it.
                controller.webView.setWillNotDraw(true);
            } catch (Throwable ignored) {
            }

            // prepareView and startLoading run before the page is handed to the view, so what they
            // set up is in place before loading begins.
            controller.prepareView();

            controller.startLoading();

            // The null last argument means no history URL is recorded for this page.
            controller.webView.loadDataWithBaseURL(controller.baseUrl,
                    WebPageLoader.baseHtml,
                    WebPageLoader.mimeType,
                    WebPageLoader.encoding,
                    null
            );

        } catch (Exception e) {
            Logger2.error(WebPageLoader.logTag, HashCombiner.concat(new StringBuilder(), WebPageLoader.runErrorPrefix, e));

            ExceptionTraceRecorder.logException(e);
            controller.fail(e);
        }
    }

    /*
     * Tears down the WebView and marks the loader as destroyed.
     */
    static void destroyInternal(WebPageLoader controller) {
        // The labelled blocks choose the exit. When cleanup finishes normally, control runs off
        // the end of cleanupFailed. When it throws, control breaks out of cleanupFailed. Either
        // way, the finally block has already run.
        afterCleanup:
        {
            cleanupFailed:
            {
                try {
                    final WebView wv = controller.webView;
                    if (wv != null) {
                        // The current load is stopped before the clients and bridges are detached.
                        wv.stopLoading();
                        try {
                            controller.webView.setWebChromeClient(null);
                        } catch (Exception ignore) {
                        }
                        try {
                            // A plain WebViewClient replaces whatever client was set, so later
                            // events no longer reach the loader's handlers.
                            controller.webView.setWebViewClient(new WebViewClient());
                        } catch (Exception ignore) {
                        }
                        try {
                            // Both bridges are removed before the blank page loads, so that page
                            // cannot call them.
                            controller.webView.removeJavascriptInterface(WebPageLoader.jsBridgeName);
                        } catch (Exception ignore) {
                        }
                        try {
                            controller.webView.removeJavascriptInterface(WebPageLoader.jsBridgeName2);
                        } catch (Exception ignore) {
                        }
                        try {
                            controller.webView.loadUrl(WebPageLoader.blankUrl);
                        } catch (Exception ignore) {
                        }
                        try {
                            controller.webView.clearHistory();
                        } catch (Exception ignore) {
                        }
                        try {
                            // true also deletes the cache files on disk, not only the in-memory
                            // cache.
                            controller.webView.clearCache(true);
                        } catch (Exception ignore) {
                        }
                        try {
                            controller.webView.clearFormData();
                        } catch (Exception ignore) {
                        }
                        try {
                            controller.webView.clearSslPreferences();
                        } catch (Exception ignore) {
                        }
                        try {
                            controller.webView.removeAllViews();
                        } catch (Exception ignore) {
                        }
                        try {
                            controller.webView.destroy();
                        } catch (Exception ignore) {
                        } finally {
                            // The field is cleared even when destroy throws, so no stale view
                            // stays on the loader.
                            controller.webView = null;
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(WebPageLoader.logTag, WebPageLoader.destroyErrorPrefix + e.getMessage());

                    ExceptionTraceRecorder.logException(e);
                    controller.webView = null;
                    // Breaking out runs the finally below first, then continues after
                    // cleanupFailed.
                    break cleanupFailed;
                } finally {
                    // The state changes under stateLock and the destroyed flag is set afterwards,
                    // whether or not cleanup succeeded.
                    synchronized (controller.stateLock) {
                        controller.state = ConnectionState.DESTROYED;
                    }
                    controller.destroyed.set(true);
                }
                // After normal cleanup, a flowGuard above 2668 returns at once; otherwise control
                // jumps to the loop below.
                if (WebPageLoader.flowGuard <= 2668) {
                    break afterCleanup;
                }
                return;
            }
            // 0xa6d is 2669, so after a failed cleanup only a flowGuard of exactly 2669 returns
            // here.
            if ((WebPageLoader.flowGuard ^ 0xa6d) == 0) {
                return;
            }
        }
        // Guard loop driven by WebPageLoader.flowGuard
        while (true) {
            int seed = WebPageLoader.flowGuard;
            int next = seed + 169;
            if (next != 28) {
                if (next != 36) {
                    if (next != 92) {
                        continue;
                    }
                    while (true) {
                        WebPageLoader.flowGuard = WebPageLoader.flowGuard % 44 + seed;
                    }
                }
                WebPageLoader.flowGuard = (seed >> 67) % 82 >> 68;
            }
            while (true) {
                WebPageLoader.flowGuard = (WebPageLoader.flowGuard + seed ^ 0x1076) * 89;
            }
        }
    }
}
