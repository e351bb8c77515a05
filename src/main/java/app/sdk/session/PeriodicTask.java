/*
 * Runnable that runs only while e.d is true. It calls E, F, C and D on a d_2 instance in that
 * order, and calls the static o() on some runs. An exception stops the remaining calls for that
 * run only and is logged.
 */
package app.sdk.session;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.d_2;
import com.lormeto.cyfsecurity.e;

import app.logging.Logger2;

public final class PeriodicTask implements Runnable {
    public static String logMessage = CYFWebViewInitProvider.a("");
    public static String logTag = CYFWebViewInitProvider.a("");
    public final d_2 service;

    public PeriodicTask(d_2 analyticsPipeline) {
        this.service = analyticsPipeline;
    }

    @Override
    public final void run() {
        d_2 analyticsPipeline = this.service;
        try {
            if (e.d) {
                analyticsPipeline.E();
                analyticsPipeline.F();
                // Every fifth run also triggers the static o() step.
                int i = analyticsPipeline.q + 1;
                analyticsPipeline.q = i;
                if (i % 5 == 0) {
                    d_2.o();
                }
                analyticsPipeline.C();
                analyticsPipeline.D();
            }
        } catch (Exception ex) {
            Logger2.error(logTag, logMessage, ex);
        }
    }
}
