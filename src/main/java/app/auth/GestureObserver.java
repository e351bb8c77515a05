/*
 * Feeds TouchSample notifications into an AnalyticsPipeline's sample buffer and starts a
 * background dispatch once the buffer is full. Each accepted sample is stored with its timestamp
 * replaced by the gap since the previous sample, and a run of one kind stores at most nine
 * samples. When the buffer reaches 50, a DispatchCallable with argument 3 is submitted on a
 * one-shot executor and its Future is kept in the pipeline, unless an earlier one is still
 * running.
 */
package app.auth;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import K.DispatchCallable;
import app.logging.Logger2;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class GestureObserver implements Observer {
    public static int flowState = 5580;
    public static String errorMessage = CYFWebViewInitProvider.decodeString("");
    public static String logTag = CYFWebViewInitProvider.decodeString("");
    /**
     * Starts at 0, so the first stored delta equals the sample's raw timestamp.
     */
    public long lastTimestamp;
    public final AnalyticsPipeline sink;
    /**
     * Starts at -1, so a first sample of any other kind begins a new run.
     */
    public int lastKind;

    public GestureObserver(AnalyticsPipeline pipeline) {
        this.sink = pipeline;
        // Never entered while flowState keeps its initial value
        if ((flowState ^ 0x15cc) != 0) {
            int state;
            do {
                state = flowState;
            } while (state + 13 != 56);
            while (true) {
                flowState = (flowState ^ 0x571) + state + state;
            }
        }
        this.lastKind = -1;
    }

    @Override
    public final void update(Observable observed, Object sample) {
        AnalyticsPipeline pipeline = sink;
        try {
            // Counted before filtering, so rejected notifications are included.
            pipeline.updateCount += 1L;
            // Rejects null, a full buffer of 50, a pipeline marked busy, or any other type.
            // lastTimestamp is not updated for these.
            if (sample == null
                    || pipeline.samples.size() >= 50
                    || pipeline.busy.get()
                    || !(sample instanceof TouchSample)) {
                return;
            }
            TouchSample stamped = (TouchSample) sample;
            long stampedTime = stamped.timestamp;
            long delta = stampedTime - lastTimestamp;
            TouchSample normalized = new TouchSample(delta,
                    stamped.code, stamped.kind, stamped.extra, stamped.detail);
            int kind = stamped.kind;
            // Example: twelve samples of one kind in a row store only the first nine. The other
            // three still advance lastTimestamp, so the next stored delta is measured from the
            // last of them.
            if (lastKind != kind) {
                pipeline.kindRunCount = 0;
                lastKind = kind;
            }
            if (pipeline.kindRunCount < 9) {
                pipeline.kindRunCount = pipeline.kindRunCount + 1;
                pipeline.samples.add(normalized);
            }
            lastTimestamp = stampedTime;
            if (pipeline.samples.size() >= 50) {
                try {
                    Future future = pipeline.pendingResult;
                    // A new dispatch starts only when no Future exists or the previous one was
                    // cancelled or has finished. shutdown lets the submitted task finish and then
                    // releases the thread.
                    boolean dispatch = future == null || future.isCancelled() || pipeline.pendingResult.isDone();
                    if (dispatch) {
                        ExecutorService exec = Executors.newFixedThreadPool(1);
                        pipeline.pendingResult = exec.submit(new DispatchCallable(pipeline, 3));
                        exec.shutdown();
                    }
                } catch (Exception e2) {
                }
            }
        } catch (Exception e) {
            Logger2.e(logTag, errorMessage, e);
            ExceptionTraceRecorder.logException(e);
        }
    }
}
