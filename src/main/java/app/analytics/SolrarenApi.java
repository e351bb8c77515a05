/*
 * Public entry points that log each call, record its usage name with ApiUsage and pass the work to
 * TaskQueue.instance as a queued consumer, always enqueued with false. The three send methods
 * differ only in which consumer carries the key, value or transaction. start also marks the queue
 * as started and, when an application context exists, launches SDK setup on the main dispatcher
 * before queueing its own consumer.
 */
package app.analytics;

import app.replay.ReplayConsumer;

import app.telemetry.TaskQueue;
import app.telemetry.SdkBootstrap;
import app.telemetry.SuspendAction;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import app.customvar.Transaction;

import app.dispatch.HashCombiner;

import app.logging.Logger2;

import app.usage.ApiUsage;

import android.app.Application;
import android.content.Context;

public abstract class SolrarenApi {
    /**
     * Shared logger; TrackingCommandHandler also logs through it, so both classes write under the
     * same tag.
     */
    public static final Logger2 log = new Logger2("Solraren");

    public static void sendLongVar(long l, String s) {
        String s1 = "CS_API send, with key = " + s + ", value(long) = " + l;
        log.debug(s1);
        Application app = ApiUsage.application;
        ApiUsage.record("send_dynamic_var");
        // The key goes first and the long value second; nothing is checked, so a null key is
        // queued as is.
        TaskQueue.instance.enqueue(false, new TimedEventConsumer(s, l));
    }

    public static void sendTransaction(Transaction j_) {
        String s = "CS_API, send with transaction = " + j_;
        log.debug(s);
        Application app = ApiUsage.application;
        ApiUsage.record("send_transaction");
        // Kind 1 selects the transaction handling in ReplayConsumer; start uses kind 4 with a
        // context instead.
        TaskQueue.instance.enqueue(false, new ReplayConsumer(j_, 1));
    }

    public static void sendStringVar(String s, String s1) {
        String s2 = HashCombiner.concat("CS_API send, with key = ", s, ", value(string) = ", s1);
        log.debug(s2);
        Application app = ApiUsage.application;
        ApiUsage.record("send_dynamic_var");
        TaskQueue.instance.enqueue(false, new CallbackConsumer(s, s1));
    }

    public static void start(Context context) {
        TaskQueue sender = TaskQueue.instance;
        // Set before any setup is launched, so it is true even when the application context turns
        // out to be null.
        TaskQueue.started = true;
        Job scope = SdkBootstrap.job;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            CoroutineScope callbacks = SdkBootstrap.coroutineScope;
            CoroutineDispatcher workerScope = Dispatchers.getDefault();
            // The immediate main dispatcher means that, when start is already on the main thread,
            // the setup action can begin before launch returns.
            BuildersKt.launch(callbacks, Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new SuspendAction(applicationContext, 2));
        } else {
            SdkBootstrap.logger.info("Could not initialize Solraren SDK because application context is null.");
        }
        Application app = ApiUsage.application;
        ApiUsage.record("start");
        // Reached even when setup was skipped, so usage is still recorded and the consumer is
        // queued with the context passed in.
        sender.enqueue(false, new ReplayConsumer(context, 4));
    }
}
