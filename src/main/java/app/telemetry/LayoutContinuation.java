/*
 * Resumption state for OverlayLayoutManager.layout, with slots for a manager and a UiEvent;
 * invokeSuspend stores the result, sets the top bit of stateFlags and calls layout again with null
 * and itself.
 */
package app.telemetry;

public final class LayoutContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public OverlayLayoutManager resultA;
    public UiEvent resultB;
    public final OverlayLayoutManager owner2;
    public int stateFlags;
    public Object result;

    public LayoutContinuation(OverlayLayoutManager manager, kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.owner2 = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner2.layout(null, this);
    }
}
