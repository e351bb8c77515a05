/*
 * Event state with a started flag. createTask wraps this state in a HeapSessionStartTask.
 */
package app.telemetry;

import app.events.EventState;
import app.events.EventTask;

public final class HeapSessionState extends EventState {
    public boolean started;

    @Override
    public final EventTask createTask() {
        return new HeapSessionStartTask(this);
    }

    public HeapSessionState(int i) {
        super(i);
    }
}
