package app.telemetry;

/**
 * Resumption state for ScrollCapture.restoreScroll.
 */
public final class RestoreScrollContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public ScrollRepository source;
    public final ScrollRepository state;
    public int label;

    public RestoreScrollContinuation(ScrollRepository scrollCapture, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = scrollCapture;
    }

    /**
     * Sets label's top bit, then re-enters restoreScroll.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.restoreScroll(this);
    }
}
