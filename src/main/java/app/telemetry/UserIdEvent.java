package app.telemetry;

import app.core.AnalyticsEvent;
import app.core.EventBuilder;

/** Builds the event that carries the hashed user identifier. */
public final class UserIdEvent extends EventBuilder {
    public String userId;

    public UserIdEvent(int type) {
        super(type);
    }

    @Override
    public final AnalyticsEvent build() {
        return new Identified(this);
    }

    public static final class Identified extends AnalyticsEvent {
        public final String userIdentifier;

        Identified(UserIdEvent builder) {
            super(builder);
            this.userIdentifier = builder.userId;
        }

        @Override
        public final void logDescription() {
            AnalyticsEvent.logger.log("User identifier - " + userIdentifier);
        }
    }
}
