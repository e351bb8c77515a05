package app.telemetry;

import app.events.EventState;
import app.events.EventTask;

/**
 * State whose createTask builds an EtrSessionEventTask from the current message.
 */
public final class EtrSessionEventState extends EventState {
    public String message;

    @Override
    public final EventTask createTask() {
        return new EtrSessionEventTask(this);
    }

    public EtrSessionEventState(int i) {
        super(i);
    }
}
