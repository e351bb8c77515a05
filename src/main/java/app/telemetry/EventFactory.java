package app.telemetry;

import app.core.AnalyticsEvent;
import app.core.EventBuilder;

public final class EventFactory extends EventBuilder {
    public final int kind;

    public EventFactory(int type, int kind) {
        super(type);
        this.kind = kind;
    }

    /**
     * Kind 0 builds an AppStartEvent and 1 a NoOpEvent; any other value, negatives included,
     * builds a GenericEvent.
     */
    @Override
    public final AnalyticsEvent build() {
        switch (kind) {
            case 0:
                return new AppStartEvent(this);
            case 1:
                return new NoOpEvent(this);
            default:
                return new GenericEvent(this);
        }
    }
}
