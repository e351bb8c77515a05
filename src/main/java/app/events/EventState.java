package app.events;

import app.core.AnalyticsEvent;
import app.core.EventBuilder;

/** The builder form whose event is an {@link EventTask}. */
public abstract class EventState extends EventBuilder {
    public EventState(int type) {
        super(type);
    }

    public abstract EventTask createTask();

    @Override
    public AnalyticsEvent build() {
        return createTask();
    }
}
