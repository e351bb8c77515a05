package app.telemetry;

import app.customvar.CustomVar;
import app.events.EventTask;

/** A screen view: the screen's name and its custom variables, copied from the state. */
public final class BatchUploadTask extends EventTask {
    public final String screenName;
    public final CustomVar[] customVars;

    public BatchUploadTask(BatchUploadState state) {
        super(state);
        this.screenName = state.endpoint;
        this.customVars = state.items;
    }

    @Override
    public final void run() {
        EventTask.logger.info("Screenview - name: " + screenName + " - custom vars: " + (customVars == null ? 0 : customVars.length));
    }
}
