package app.telemetry;

import java.util.LinkedHashMap;

/**
 * Resumption state for EventStore.load; state is the store that gets re-entered.
 */
public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public EventStore source;
    public LinkedHashMap entries;
    public final EventStore state;
    public Object result;
    public int label;

    public LoadContinuation(EventStore eventStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.state = eventStore;
    }

    /**
     * Label's top bit marks a resumption before load is re-entered.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.state.load(null, this);
    }
}
