package app.telemetry;

import app.core.AnalyticsEvent;
import app.core.EventBuilder;

/**
 * An event whose description only logs "No Op".
 */
public final class NoOpEvent extends AnalyticsEvent {
    public NoOpEvent(EventBuilder eventBuilder) {
        super(eventBuilder);
    }

    @Override
    public final void logDescription() {
        AnalyticsEvent.logger.log("No Op");
    }
}
