/*
 * Event built from a SessionEventState that keeps its name and logs it through the shared Event
 * logger.
 */
package app.telemetry;

import app.base.Event;

public final class ActivityEvent extends Event {
	public final String name;

	public ActivityEvent(SessionEventState builder) {
		super(builder);
		name = builder.name;
	}

	@Override
	public final void logEvent() {
		String s = "ActivityEvent - name " + name;
		Event.LOGGER.e(s);
	}
}
