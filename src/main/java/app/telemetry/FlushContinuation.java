/*
 * Continuation for PrefetchRepository.flush, with slots for a source, a pending list and a
 * ScrollSnapshot. invokeSuspend saves the resumed value and sets the sign bit of state to mark the
 * resumption. It then calls flush again with null, 0 and false for the ordinary arguments and
 * itself last.
 */
package app.telemetry;

import java.util.ArrayList;

import org.json.JSONException;

public final class FlushContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object source;
    public int state;
    public final PrefetchRepository owner;
    public ArrayList pending;
    public ScrollSnapshot config;

    public Object result;

    public FlushContinuation(PrefetchRepository prefetchRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = prefetchRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.flush(null, null, null, null, 0, false, this);
    }
}
