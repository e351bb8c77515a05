package app.telemetry;

/**
 * Resumption state for DataSource.reload.
 */
public final class ReloadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public DataSource source;
    public final DataSource state;
    public int label;

    public ReloadContinuation(DataSource dataSource, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = dataSource;
    }

    /**
     * Sets label's top bit, then re-enters reload.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.reload(this);
    }
}
