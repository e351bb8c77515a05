/*
 * Continuation for Counter.capture, holding a depth, the resumed result and a state word.
 * invokeSuspend saves the result, sets the sign bit of state and calls capture again with null, 0
 * and itself.
 */
package app.telemetry;

public final class FrameCaptureContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int depth;
    public Object result;
    public int state;
    public final Counter owner;

    public FrameCaptureContinuation(Counter counter, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = counter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.capture(null, 0, this);
    }
}
