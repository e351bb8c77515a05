/*
 * Task that copies the state's message when it is constructed. When run, it logs that message
 * through the shared EventTask logger with an "EtrSessionEvent - " prefix.
 */
package app.telemetry;

import app.events.EventTask;

public final class EtrSessionEventTask extends EventTask {
    public final String message;

    public EtrSessionEventTask(EtrSessionEventState etrSessionEventState) {
        super(etrSessionEventState);
        this.message = etrSessionEventState.message;
    }

    @Override
    public final void run() {
        String str = "EtrSessionEvent - " + this.message;
        EventTask.logger.info(str);
    }
}
