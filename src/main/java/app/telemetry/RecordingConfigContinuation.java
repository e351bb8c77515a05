package app.telemetry;

import app.dispatch.RecordingConfig;

/**
 * Resumption state for RecordingConfig.refresh.
 */
public final class RecordingConfigContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final RecordingConfig object;

    public RecordingConfigContinuation(RecordingConfig recordingConfig, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        object = recordingConfig;
    }

    /**
     * Marks a resumption with label's top bit, then re-enters refresh.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return object.refresh(this);
    }
}
