/*
 * Resumption state for ScrollRepository.record, holding repository references, four int indices
 * and untyped results. invokeSuspend stores the result, sets the top bit of stateFlags and calls
 * record again with four zeros, two nulls and itself.
 */
package app.telemetry;

public final class RecordContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ScrollRepository resultA;
    public int indexE;
    public int indexF;
    public int indexH;
    public Object resultB;
    public int indexG;
    public final ScrollRepository owner4;
    public int stateFlags;
    public ScrollRepository owner2;
    public Object owner3;
    public Object result;

    public RecordContinuation(ScrollRepository scrollRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.owner4 = scrollRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner4.record(0, 0, 0, 0, null, null, this);
    }
}
