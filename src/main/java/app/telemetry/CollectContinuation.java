/*
 * Resumption state for AppEventCollector.capture: invokeSuspend stores the result, sets the top
 * bit of stateFlags and calls capture again with this object, which carries an extra owner slot.
 */
package app.telemetry;

public final class CollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AppEventCollector owner2;
    public int stateFlags;
    public AppEventCollector owner;
    public Object result;

    public CollectContinuation(AppEventCollector appEventCollector, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.owner2 = appEventCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner2.capture(this);
    }
}
