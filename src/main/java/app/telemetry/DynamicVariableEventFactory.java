package app.telemetry;

import app.core.AnalyticsEvent;
import app.core.EventBuilder;

/**
 * Set key and value before build, because the event copies them only once.
 */
public final class DynamicVariableEventFactory extends EventBuilder {
    public String key;
    public String value;

    public DynamicVariableEventFactory(int i) {
        super(i);
    }

    @Override
    public final AnalyticsEvent build() {
        return new DynamicVariableEvent(this);
    }
}
