package app.telemetry;

import app.base.Builder;
import app.base.Event;

/** Builds an event-triggered-replay event for the current session. */
public final class EtrEventBuilder extends Builder {
    public String name;

    public EtrEventBuilder(int type) {
        super(type);
    }

    @Override
    public final Event build() {
        return new EtrEvent(this);
    }

    public static final class EtrEvent extends Event {
        public final String name;

        EtrEvent(EtrEventBuilder builder) {
            super(builder);
            this.name = builder.name;
        }

        @Override
        public final void logEvent() {
            Event.LOGGER.log("EtrEvent - " + name);
        }
    }
}
