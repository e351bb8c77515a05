package app.telemetry;

import org.json.JSONException;

/**
 * Resumption state for AppEventCollector.emit.
 */
public final class EmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public AppEventCollector source;
    public final AppEventCollector state;
    public int label;

    public EmitContinuation(AppEventCollector appEventCollector, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = appEventCollector;
    }

    /**
     * Label's top bit marks a resumption; a JSONException from emit propagates.
     */
    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.emit(this);
    }
}
