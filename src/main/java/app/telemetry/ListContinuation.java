package app.telemetry;

import java.util.List;

/**
 * Resumption state for EventStore.loadList.
 */
public final class ListContinuation extends t8.c_2 {
    public EventStore source;
    public final EventStore state;
    public List items;
    public Object result;
    public int label;

    public ListContinuation(EventStore eventStore, t8.c_2 continuation) {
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
