package app.telemetry;

import app.consent2.ConfigWrapper;

/**
 * Resumption state for ConfigWrapper.sendScreenView.
 */
public final class SendScreenViewContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public BatchUploadTask event;
    public final ConfigWrapper state;
    public Object result;
    public int label;

    public SendScreenViewContinuation(ConfigWrapper configWrapper, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = configWrapper;
    }

    /**
     * Sets label's top bit so sendScreenView treats this call as a resumption.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.sendScreenView(null, null, this);
    }
}
