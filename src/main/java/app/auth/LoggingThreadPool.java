/*
 * Thread pool that prints the stack trace of any Throwable a task threw, after the standard
 * afterExecute hook has run.
 */
package app.auth;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LoggingThreadPool extends ThreadPoolExecutor {

    @Override
    public final void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // t is non-null only for exceptions escaping tasks passed to execute; tasks sent through
        // submit keep their exception in the Future, so t is null.
        if (t != null) {
            t.printStackTrace();
        }
    }


    public LoggingThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> queue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, queue, threadFactory);
    }
}
