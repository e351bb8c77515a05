package app.telemetry;

/**
 * Resumption state for ViewUtils.scrollAndWait.
 */
public final class BoundsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int step;
    public int label;
    public final ViewUtils state;
    public Object result;

    public BoundsContinuation(ViewUtils viewUtils, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = viewUtils;
    }

    /**
     * Sets label's top bit, then re-enters scrollAndWait.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.scrollAndWait(null, 0, 0, this);
    }
}
