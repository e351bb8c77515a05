package app.telemetry;

import java.util.List;

/**
 * Resumption state for EventStore.loadList.
 */
public final class ListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public EventStore source;
    public final EventStore state;
    public List items;
    public Object result;
    public int label;

    public ListContinuation(EventStore eventStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = eventStore;
    }

    /**
     * Sets label's top bit, then re-enters loadList.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.loadList(null, this);
    }
}
