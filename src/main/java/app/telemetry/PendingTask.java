package app.telemetry;

import app.events.EventTask;

/** A pending task: whether it is enabled, its label and result position, copied from the state. */
public final class PendingTask extends EventTask {
    public final boolean enabled;
    public final String label;
    public final Position result;

    public PendingTask(PendingTaskState state) {
        super(state);
        this.enabled = state.enabled;
        this.label = state.label;
        this.result = state.result;
    }

    @Override
    public final void run() {
        EventTask.logger.info("PendingTask - " + label + " - enabled " + enabled + " - result " + result);
    }
}
