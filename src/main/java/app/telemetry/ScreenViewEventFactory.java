package app.telemetry;

import app.core.AnalyticsEvent;
import app.core.EventBuilder;

/**
 * Set name, priority, category and count before build; any int left unset stays 0.
 */
public final class ScreenViewEventFactory extends EventBuilder {
    public String name;
    public int priority;
    public int category;
    public int count;

    public ScreenViewEventFactory(int i) {
        super(i);
    }

    @Override
    public final AnalyticsEvent build() {
        return new ScreenInfoEvent(this);
    }
}
