package app.telemetry;

import org.json.JSONException;

/**
 * Resumption state for AppEventCollector.emit, or for PipelineStage.emit when built with a stage.
 */
public final class EmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public AppEventCollector source;
    public final AppEventCollector state;
    public int label;
    public final PipelineStage owner;

    public EmitContinuation(AppEventCollector appEventCollector, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = appEventCollector;
        this.owner = null;
    }

    public EmitContinuation(PipelineStage pipelineStage, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.state = null;
        this.owner = pipelineStage;
    }

    /**
     * Label's top bit marks a resumption; a JSONException from emit propagates. A stage's emit is
     * called again with null.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        if (this.owner != null) {
            return this.owner.emit(null, this);
        }
        return this.state.emit(this);
    }
}
