package app.base;

import app.events.EventTask;
import app.logging.Logger2;

/** The event form whose description is logged by {@link #logEvent()}. */
public abstract class Event extends EventTask {
    public static final Logger2 LOGGER = EventTask.logger;

    protected Event(Builder builder) {
        super(builder);
    }

    public abstract void logEvent();

    @Override
    public void run() {
        logEvent();
    }
}
