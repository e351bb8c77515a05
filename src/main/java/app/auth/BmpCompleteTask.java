/*
 * Lets page JavaScript report that the BMP capture finished. The first completeLoad on a live
 * loader sets bmpCompleted, records COMPLETE for BMP and runs finishIfDone. Any exception is
 * logged, traced and passed to failCapture.
 */
package app.auth;

import android.webkit.JavascriptInterface;

import app.logging.Logger2;
import app.dispatch.HashCombiner;
import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

// Marks the BMP capture of its loader as complete
public final class BmpCompleteTask {

    public static String errorPrefix = CYFWebViewInitProvider.a("");
    public static String logTag = CYFWebViewInitProvider.a("");

    public final WebPageLoader owner;

    /**
     * The callback argument is accepted but not stored.
     */
    public BmpCompleteTask(WebPageLoader owner, ToolbarCallback callback) {
        this.owner = owner;
    }

    @JavascriptInterface
    public final void completeLoad() {
        final WebPageLoader c = owner;
        try {
            if (c.destroyed.get()) return;
            // compareAndSet lets only one call, from any thread, complete BMP; repeat calls do
            // nothing.
            if (c.bmpCompleted.compareAndSet(false, true)) {
                c.complete(CompletionResult.COMPLETE, CaptureMode.BMP);
                c.finishIfDone();
            }
        } catch (Exception e) {
            Logger2.error(logTag, HashCombiner.concat(new StringBuilder(), errorPrefix, e));

            ExceptionTraceRecorder.logException(e);
            c.failCapture(CaptureMode.BMP, e);
        }
    }
}
