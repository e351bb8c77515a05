/*
 * Runnable that asks the SecurityGuard held in e.a.i to start monitoring, and does nothing when
 * that guard is null. The field is read fresh on each run. Exceptions are logged.
 */
package app.sdk.session;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.e;

import app.auth.SecurityGuard;
import app.dispatch.HashCombiner;
import app.logging.Logger2;

public final class TrackerPollTask implements Runnable {
    public static String logTag = CYFWebViewInitProvider.a("");
    public static String errorPrefix = CYFWebViewInitProvider.a("");

    @Override
    public final void run() {
        try {
            SecurityGuard securityGuard = e.a.i;
            if (securityGuard != null) {
                securityGuard.startMonitoring();
            }
        } catch (Exception ex) {
            Logger2.error(logTag, HashCombiner.concat(new StringBuilder(), errorPrefix, ex));
        }
    }
}
