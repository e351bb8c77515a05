/*
 * Resumption state for PipelineStage.emit: invokeSuspend records the result, sets the top bit of
 * stateFlags, and calls emit again with a null value and itself.
 */
package app.telemetry;

public final class EmitContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PipelineStage owner;
    public int stateFlags;
    public Object result;

    public EmitContinuation2(PipelineStage pipelineStage, kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.owner = pipelineStage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
