/*
 * Resumption state for ItemVisibilityCalculator.processItem with two untyped result slots;
 * invokeSuspend keeps the result, sets the top bit of stateFlags and re-enters processItem with
 * null, null, false and itself.
 */
package app.telemetry;

public final class ProcessItemContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object resultA;
    public Object resultB;
    public final ItemVisibilityCalculator owner2;
    public int stateFlags;
    public Object result;

    public ProcessItemContinuation(ItemVisibilityCalculator itemVisibilityCalculator, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.owner2 = itemVisibilityCalculator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner2.processItem(null, null, false, this);
    }
}
