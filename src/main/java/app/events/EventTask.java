package app.events;

import app.core.AnalyticsEvent;
import app.logging.Logger2;

/** The event form whose description is logged by {@link #run()}. */
public abstract class EventTask extends AnalyticsEvent {
    public static final Logger2 logger = AnalyticsEvent.logger;

    protected EventTask(EventState state) {
        super(state);
    }

    public abstract void run();

    @Override
    public void logDescription() {
        run();
    }
}
