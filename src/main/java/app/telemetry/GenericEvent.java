package app.telemetry;

import app.core.AnalyticsEvent;
import app.core.EventBuilder;

/** An event that carries only its type. */
public final class GenericEvent extends AnalyticsEvent {
    public GenericEvent(EventBuilder eventBuilder) {
        super(eventBuilder);
    }

    @Override
    public final void logDescription() {
        AnalyticsEvent.logger.log("Event - type " + type);
    }
}
