/*
 * Continuation for the static PipelineContext.startRecording. invokeSuspend saves the resumed
 * value and sets the sign bit of state to mark the resumption. It then calls startRecording again
 * with the owner, a null argument and itself.
 */
package app.telemetry;

public final class StartRecordingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final PipelineContext owner;
    public PipelineContext tracker;

    public StartRecordingContinuation(PipelineContext pipelineContext, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = pipelineContext;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return PipelineContext.startRecording(this.owner, null, this);
    }
}
