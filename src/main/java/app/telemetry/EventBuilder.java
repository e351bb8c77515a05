/*
 * Builder, constructed with an int passed to its base, whose build returns a SimpleEvent made from
 * itself.
 */
package app.telemetry;

import app.base.Builder;
import app.base.Event;

public final class EventBuilder extends Builder {
	@Override
	public final Event build() {
		return new SimpleEvent(this);
	}

	public EventBuilder(int i) {
		super(i);
	}
}
