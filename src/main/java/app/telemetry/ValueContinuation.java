package app.telemetry;

import app.scroll.PageRectInfo;
import app.scroll.ScrollSource;

/**
 * Resumption state for ScrollSnapshotProvider.captureScrollSnapshot.
 */
public final class ValueContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object source;
    public ScrollSource scrollSource;
    public PageRectInfo pageRect;
    public Object result;
    public final ScrollSnapshotProvider value;
    public int label;

    public ValueContinuation(ScrollSnapshotProvider scrollSnapshotProvider, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.value = scrollSnapshotProvider;
    }

    /**
     * Sets label's top bit to mark a resumption, then re-enters captureScrollSnapshot.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.value.captureScrollSnapshot(this);
    }
}
