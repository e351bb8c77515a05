/*
 * Resumption state for Worker.run with an extra owner slot; invokeSuspend stores the result, sets
 * the top bit of stateFlags and calls run again with itself.
 */
package app.telemetry;

public final class RunContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final Worker owner2;
    public int stateFlags;
    public Worker owner;
    public Object result;

    public RunContinuation(Worker worker, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.owner2 = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner2.run(this);
    }
}
