/*
 * Resumption state for ScrollSnapshotProvider.snapshot, with slots for a provider, a PageRectInfo
 * and a Rect of bounds. invokeSuspend keeps the result, sets the top bit of stateFlags and calls
 * snapshot again with two nulls and itself.
 */
package app.telemetry;

import android.graphics.Rect;
import app.scroll.PageRectInfo;

public final class SnapshotContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ScrollSnapshotProvider owner2;
    public int stateFlags;
    public PageRectInfo resultB;
    public ScrollSnapshotProvider owner;
    public Object result;
    public Rect bounds;

    public SnapshotContinuation(ScrollSnapshotProvider scrollSnapshotProvider, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.owner2 = scrollSnapshotProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner2.snapshot(null, null, this);
    }
}
