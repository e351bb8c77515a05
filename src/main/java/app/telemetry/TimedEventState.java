/*
 * Event state carrying a nullable timestamp, a tag, a name and an untyped payload. createTask
 * wraps it in a TimedEventTask.
 */
package app.telemetry;

import app.events.EventState;
import app.events.EventTask;

public final class TimedEventState extends EventState {
    public Long timestamp;
    public String tag;
    public Object payload;
    public String name;

    @Override
    public final EventTask createTask() {
        return new TimedEventTask(this);
    }

    public TimedEventState(int i) {
        super(i);
    }
}
