/*
 * Lets page JavaScript report that the CPR capture finished. The first completeLoad on a live
 * loader sets cprCompleted, records COMPLETE for CPR and runs finishIfDone. Any exception is
 * logged, traced and passed to failCapture.
 */
package app.auth;

import android.webkit.JavascriptInterface;

import app.logging.Logger2;
import app.dispatch.HashCombiner;
import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

// Marks the CPR capture of its loader as complete
public final class CprCompleteTask {

    public static String errorPrefix = CYFWebViewInitProvider.a("");
    public static String logTag = CYFWebViewInitProvider.a("");

    public final WebPageLoader owner;

    /**
     * The callback argument is accepted but not stored.
     */
    public CprCompleteTask(WebPageLoader owner, ToolbarCallback callback) {
        this.owner = owner;
    }

    @JavascriptInterface
    public final void completeLoad() {
        final WebPageLoader c = owner;
        try {
            if (c.destroyed.get()) return;
            // compareAndSet lets only one call, from any thread, complete CPR; repeat calls do
            // nothing.
            if (c.cprCompleted.compareAndSet(false, true)) {
                c.complete(CompletionResult.COMPLETE, CaptureMode.CPR);
                c.finishIfDone();
            }
        } catch (Exception e) {
            Logger2.error(logTag, HashCombiner.concat(new StringBuilder(), errorPrefix, e));

            ExceptionTraceRecorder.logException(e);
            c.failCapture(CaptureMode.CPR, e);
        }
    }
}
