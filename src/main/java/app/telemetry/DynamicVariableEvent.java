package app.telemetry;

import app.core.AnalyticsEvent;

/**
 * Copies key and value from the factory once, so later changes to the factory don't affect this
 * event.
 */
public final class DynamicVariableEvent extends AnalyticsEvent {
    public final String key;
    public final String value;

    public DynamicVariableEvent(DynamicVariableEventFactory dynamicVariableEventFactory) {
        super(dynamicVariableEventFactory);
        key = dynamicVariableEventFactory.key;
        value = dynamicVariableEventFactory.value;
    }

    @Override
    public final void logDescription() {
        String str = "Dynamic variable - Key: " + value + " - Value: " + key;
        AnalyticsEvent.logger.log(str);
    }
}
