/*
 * Event state with an enabled flag, a label and a Position result. createTask wraps it in a
 * PendingTask.
 */
package app.telemetry;

import app.events.EventState;
import app.events.EventTask;

public final class PendingTaskState extends EventState {
    public boolean enabled;
    public String label;
    public Position result;

    @Override
    public final EventTask createTask() {
        return new PendingTask(this);
    }

    public PendingTaskState(int i) {
        super(i);
    }
}
