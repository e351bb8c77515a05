package app.telemetry;

import android.view.ViewGroup;

import org.json.JSONException;

/**
 * Resumption state for ResultSink.attach. invokeSuspend declares JSONException because attach may
 * throw it.
 */
public final class ViewAttachContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ViewGroup container;
    public CaptureResult2 captureResult;
    public ResultSink manager;
    public Object result;
    public final ResultSink state;
    public int label;

    public ViewAttachContinuation(ResultSink resultSink, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = resultSink;
    }

    /**
     * Sets label's top bit to flag a resumption, then re-enters attach.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.attach(null, this);
    }
}
