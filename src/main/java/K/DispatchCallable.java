package K;

import app.auth.AnalyticsPipeline;
import app.auth.TouchCollector;

import java.util.concurrent.Callable;

/** Builds a collector's snapshot off the main thread: kind 3 the key-event pipeline, 5 the touch collector. */
public final class DispatchCallable implements Callable<Object> {
    public final Object target;
    public final int kind;

    public DispatchCallable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        if (kind == 3) {
            return ((AnalyticsPipeline) target).buildSnapshot();
        }
        return ((TouchCollector) target).buildSnapshot();
    }
}
