/*
 * Runnable that calls r() on a d_2 instance and logs any exception. Afterwards it always resets
 * that instance's k flag from true to false.
 */
package app.sdk.session;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.d_2;

import app.logging.Logger2;

public final class FlagResetTask implements Runnable {
    public static String logTag = CYFWebViewInitProvider.a("");
    public static String logMessage = CYFWebViewInitProvider.a("");
    public final d_2 service;

    public FlagResetTask(d_2 service) {
        this.service = service;
    }

    @Override
    public final void run() {
        d_2 analyticsPipeline = this.service;
        try {
            analyticsPipeline.r();
        } catch (Exception ex) {
            Logger2.error(logTag, logMessage, ex);
        } finally {
            // Because this runs in finally, the flag is reset even when r() throws. compareAndSet
            // changes the flag only when it is currently true.
            analyticsPipeline.k.compareAndSet(true, false);
        }
    }
}
