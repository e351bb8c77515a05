package app.telemetry;

import android.graphics.Rect;

import java.util.Iterator;
import java.util.List;

import app.core.ScrollState;

/**
 * Resumption state for ScrollSnapshotProvider.collectVisibleItems. Only loader is fixed at
 * construction; the other fields start at null or 0.
 */
public final class ConfigLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public List context;
    public ScrollState scrollState;
    public int index;
    public Iterator iterator;
    public Rect itemRect;
    public List items;
    public final ScrollSnapshotProvider loader;
    public ItemVisibilityCalculator owner;
    public ScrollSnapshotProvider provider;
    public Object result;
    public int label;
    public int x;

    public ConfigLoadContinuation(ScrollSnapshotProvider scrollSnapshotProvider, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.loader = scrollSnapshotProvider;
    }

    /**
     * Sets label's top bit so collectVisibleItems can tell this resumption from a fresh call.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.loader.collectVisibleItems(null, null, null, 0, null, null, this);
    }
}
