/*
 * Creates daemon threads that all share one name read at class load, so pools using this factory
 * never keep the JVM alive.
 */
package app.auth;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    public static String threadName;

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, threadName);
        thread.setDaemon(true);
        return thread;
    }

    static {
        threadName = CYFWebViewInitProvider.a("");
    }
}
