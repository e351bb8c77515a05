/*
 * Event task whose run only writes "Heap session start" to the shared EventTask logger.
 */
package app.telemetry;

import app.events.EventState;
import app.events.EventTask;

public final class HeapSessionStartTask extends EventTask {
    @Override
    public final void run() {
        EventTask.logger.info("Heap session start");
    }

    public HeapSessionStartTask(EventState eventState) {
        super(eventState);
    }
}
