/*
 * Saved state for resuming PipelineStage.emit: on resume it keeps the passed result, ORs
 * Integer.MIN_VALUE into stateFlags, and re-enters emit with null and itself.
 */
package app.telemetry;

public final class EmitContinuationAlt extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PipelineStage owner;
    public int stateFlags;
    public Object result;

    public EmitContinuationAlt(PipelineStage pipelineStage, kotlin.coroutines.Continuation continuation2) {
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
