/*
 * Event state with a frame count, a last index and a fixed limit of 250. It passes 5 to EventState
 * and creates a ReplayBufferTask.
 */
package app.telemetry;

import app.events.EventState;
import app.events.EventTask;

public final class ReplayBufferState extends EventState {
    public int frameCount;
    public int lastIndex;
    public final int limit = 250;

    public ReplayBufferState() {
        super(5);
    }

    @Override
    public final EventTask createTask() {
        return new ReplayBufferTask(this);
    }
}
