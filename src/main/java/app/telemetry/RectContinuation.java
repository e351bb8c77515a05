package app.telemetry;

import android.graphics.Rect;

import java.util.List;

import app.scroll.PageRectInfo;
import app.scroll.ScrollSource;
import app.core.ScrollState;

/**
 * Resumption state for ScrollSnapshotProvider.scrollLoop; time and index start at 0.
 */
public final class RectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public List items;
    public ScrollState scrollState;
    public Rect rect;
    public long time;
    public int index;
    public final ScrollSnapshotProvider state;
    public int label;
    public PageRectInfo pageRect;
    public ScrollSnapshotProvider provider;
    public ScrollSource value;
    public Object result;

    public RectContinuation(ScrollSnapshotProvider scrollSnapshotProvider, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = scrollSnapshotProvider;
    }

    /**
     * Sets label's top bit so scrollLoop treats this call as a resumption.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.scrollLoop(null, null, this);
    }
}
