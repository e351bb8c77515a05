package app.telemetry;

import app.core.AnalyticsEvent;
import app.core.EventBuilder;

/**
 * An event whose description logs the fixed text "App start".
 */
public final class AppStartEvent extends AnalyticsEvent {
    public AppStartEvent(EventBuilder eventBuilder) {
        super(eventBuilder);
    }

    @Override
    public final void logDescription() {
        AnalyticsEvent.logger.log("App start");
    }
}
