/*
 * Event holding the screen name copied from its ScreenEventBuilder, which logEvent writes through
 * the shared Event logger.
 */
package app.telemetry;

import app.base.Event;

public final class ScreenEvent extends Event {
	public final String screenName;

	public ScreenEvent(ScreenEventBuilder builder) {
		super(builder);
		screenName = builder.name;
	}

	@Override
	public final void logEvent() {
		String s = "EtrScreenEvent - " + screenName;
		Event.LOGGER.e(s);
	}
}
