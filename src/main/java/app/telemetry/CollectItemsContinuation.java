package app.telemetry;

import android.graphics.Rect;

import java.util.Collection;
import java.util.Iterator;

import app.scroll.PageRectInfo;

/**
 * Resumption state for ItemVisibilityCalculator.collectItems. Owner is final and is the object
 * re-entered on resume.
 */
public final class CollectItemsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Rect bounds;
    public ItemVisibilityCalculator calculator;
    public Iterator iterator;
    public Collection items;
    public final ItemVisibilityCalculator owner;
    public Object result;
    public int label;
    public PageRectInfo value;
    public Object viewportSize;

    public CollectItemsContinuation(ItemVisibilityCalculator itemVisibilityCalculator, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = itemVisibilityCalculator;
    }

    /**
     * Keeps the resumed value and sets label's top bit to mark a resumption, then re-enters
     * collectItems.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectItems(this);
    }
}
