package app.telemetry;

import app.events.EventTask;

/** The replay buffer's state (type 5): its frame count, last index and limit, copied from the state. */
public final class ReplayBufferTask extends EventTask {
    public final int frameCount;
    public final int lastIndex;
    public final int limit;

    public ReplayBufferTask(ReplayBufferState state) {
        super(state);
        this.frameCount = state.frameCount;
        this.lastIndex = state.lastIndex;
        this.limit = state.limit;
    }

    @Override
    public final void run() {
        EventTask.logger.info("ReplayBuffer - frames " + frameCount + " - last index " + lastIndex + " - limit " + limit);
    }
}
