/*
 * Event state that holds a message and a nullable timestamp. createTask builds an
 * EtrSessionEventTask from it.
 */
package app.telemetry;

import app.events.EventState;
import app.events.EventTask;

public final class EtrSessionEventState extends EventState {
    public String message;

    @Override
    public final EventTask createTask() {
        return new EtrSessionEventTask(this);
    }

    public Long timestamp;

    public EtrSessionEventState(int i) {
        super(i);
    }

    public EtrSessionEventState(String message, Long timestamp) {
        // The convenience constructor always passes 28 to EventState.
        super(28);
        this.message = message;
        this.timestamp = timestamp;
    }
}
