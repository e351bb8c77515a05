/*
 * Resumption state for UnifiedSnapshotUseCase.prepareSnapshot, with slots for a flag, a name, a
 * ConfigPayload and an owner. invokeSuspend stores the result, sets the top bit of stateFlags and
 * calls prepareSnapshot again with null, null, false and itself.
 */
package app.telemetry;

public final class PrepareSnapshotContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean flag;
    public final UnifiedSnapshotUseCase owner2;
    public int stateFlags;
    public UnifiedSnapshotUseCase owner;
    public Object result;
    public String name;
    public ConfigPayload resultB;

    public PrepareSnapshotContinuation(UnifiedSnapshotUseCase unifiedSnapshotUseCase, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.owner2 = unifiedSnapshotUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner2.prepareSnapshot(null, null, false, this);
    }
}
