/*
 * Resumption state for Processor.process with a slot for a coroutine Mutex; invokeSuspend saves
 * the result, sets stateFlags' top bit and calls process again with a null argument and itself.
 */
package app.telemetry;

import app.flow.Processor;

public final class ProcessContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlinx.coroutines.sync.Mutex resultA;
    public final Processor owner;
    public int stateFlags;
    public Object result;

    public ProcessContinuation(Processor processor, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.owner = processor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}
