/*
 * When run, a task whose loader is not yet destroyed logs a warning and calls
 * WebPageLoader.onTimeout with that loader. An exception is only logged; it is not traced and not
 * reported as a failure.
 */
package app.auth;

import app.logging.Logger2;
import app.dispatch.HashCombiner;
import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

public final class TimeoutTask implements Runnable {

    public static String errorPrefix = CYFWebViewInitProvider.a("");
    public static String logTag = CYFWebViewInitProvider.a("");
    public static String message = CYFWebViewInitProvider.a("");

    public final WebPageLoader owner;

    public TimeoutTask(WebPageLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final WebPageLoader c = owner;
        try {
            // A destroyed loader makes the run do nothing.
            if (c.destroyed.get()) return;
            Logger2.warn(logTag, message);
            WebPageLoader.onTimeout(c);
        } catch (Exception e) {
            Logger2.error(logTag, HashCombiner.concat(new StringBuilder(), errorPrefix, e));

        }
    }
}
