package app.telemetry;

/**
 * Resumption state for DataSource.load.
 */
public final class SourceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public DataSource source;
    public final DataSource state;
    public int label;

    public SourceContinuation(DataSource dataSource, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = dataSource;
    }

    /**
     * Marks a resumption with label's top bit, then re-enters load.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.load(this);
    }
}
