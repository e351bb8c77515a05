/*
 * Continuation for RecordingConfig.load, with slots for a ConfigData and a loader, plus the
 * resumed result. invokeSuspend stores that result and sets the sign bit of state to mark the
 * resumption. It then calls load again with a null argument and itself.
 */
package app.telemetry;

import app.dispatch.RecordingConfig;
import app.model.ConfigData;

public final class RecordingConfigLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public ConfigData config;
    public final RecordingConfig owner;

    public RecordingConfig loader;

    public int state;

    public RecordingConfigLoadContinuation(RecordingConfig recordingConfig, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = recordingConfig;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
