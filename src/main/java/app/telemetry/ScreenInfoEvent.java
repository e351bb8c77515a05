package app.telemetry;

import app.core.AnalyticsEvent;

/** A screen's info: its name, priority, category and count, copied from the builder. */
public final class ScreenInfoEvent extends AnalyticsEvent {
    public final String name;
    public final int priority;
    public final int category;
    public final int count;

    public ScreenInfoEvent(ScreenViewEventFactory builder) {
        super(builder);
        this.name = builder.name;
        this.priority = builder.priority;
        this.category = builder.category;
        this.count = builder.count;
    }

    @Override
    public final void logDescription() {
        AnalyticsEvent.logger.info("ScreenInfoEvent - name " + name + " - priority " + priority + " - category " + category + " - count " + count);
    }
}
