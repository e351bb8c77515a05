/*
 * Event state carrying a name. createTask turns it into an ActivityEvent that receives this state.
 */
package app.telemetry;

import app.events.EventState;
import app.events.EventTask;

public final class SessionEventState extends EventState {
    public String name;

    @Override
    public final EventTask createTask() {
        return new ActivityEvent(this);
    }

    public SessionEventState(int i) {
        super(i);
    }
}
