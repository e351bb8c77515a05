/*
 * Event state that carries an endpoint, a CustomVar array and a retry count. createTask hands this
 * state to a new BatchUploadTask.
 */
package app.telemetry;

import app.customvar.CustomVar;
import app.events.EventState;
import app.events.EventTask;

public final class BatchUploadState extends EventState {
    public String endpoint;
    public CustomVar[] items;
    public int retryCount;

    @Override
    public final EventTask createTask() {
        return new BatchUploadTask(this);
    }

    public BatchUploadState(int i) {
        super(i);
    }
}
