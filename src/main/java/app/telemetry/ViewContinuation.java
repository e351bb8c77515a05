package app.telemetry;

import android.view.ViewGroup;

/**
 * Resumption state for VerticalComposeScrollRecorder.captureFrame.
 */
public final class ViewContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public VerticalComposeScrollRecorder source;
    public final VerticalComposeScrollRecorder state;
    public ViewGroup container;
    public int label;

    public ViewContinuation(VerticalComposeScrollRecorder verticalComposeScrollRecorder, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = verticalComposeScrollRecorder;
    }

    /**
     * Sets label's top bit so captureFrame sees a resumption, then re-enters it.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.captureFrame(this);
    }
}
