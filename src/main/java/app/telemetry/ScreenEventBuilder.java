/*
 * Builder with a mutable name; build wraps itself in a ScreenEvent, which copies that name.
 */
package app.telemetry;

import app.base.Builder;
import app.base.Event;

public final class ScreenEventBuilder extends Builder {
	public String name;

	@Override
	public final Event build() {
		return new ScreenEvent(this);
	}

	public ScreenEventBuilder(int i) {
		super(i);
	}
}
