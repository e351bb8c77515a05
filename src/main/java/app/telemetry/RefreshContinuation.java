/*
 * Resumption state for LazyScroller.refresh with an extra owner slot; invokeSuspend stores the
 * result, sets stateFlags' top bit and calls refresh again with itself.
 */
package app.telemetry;

public final class RefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final LazyScroller owner2;
    public int stateFlags;
    public LazyScroller owner;
    public Object result;

    public RefreshContinuation(LazyScroller lazyScroller, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.owner2 = lazyScroller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner2.refresh(this);
    }
}
