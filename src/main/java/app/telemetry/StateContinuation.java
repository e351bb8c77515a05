/*
 * Resumption state for UnifiedSnapshotUseCase.captureSnapshot with four untyped result slots;
 * invokeSuspend stores the result, sets the top bit of stateFlags and re-enters captureSnapshot
 * with null and itself.
 */
package app.telemetry;

public final class StateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object resultA;
    public Object resultB;
    public Object resultC;
    public Object resultD;
    public final UnifiedSnapshotUseCase owner;
    public int stateFlags;
    public Object result;

    public StateContinuation(UnifiedSnapshotUseCase unifiedSnapshotUseCase, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.owner = unifiedSnapshotUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.captureSnapshot(null, this);
    }
}
