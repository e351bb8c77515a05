package app.base;

import app.events.EventState;
import app.events.EventTask;
import app.logging.Logger2;

/** The event form whose description is logged by {@link #logEvent()}. */
public abstract class Event extends EventTask {
    public static final Logger2 LOGGER = EventTask.logger;

    protected Event(Builder builder) {
        super(builder);
    }

    /** An event whose builder is a state of the task form ({@code SessionEventState}). */
    protected Event(EventState state) {
        super(state);
    }

    public abstract void logEvent();

    @Override
    public void run() {
        logEvent();
    }
}
