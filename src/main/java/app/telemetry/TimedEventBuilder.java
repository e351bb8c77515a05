/*
 * Builder holding a name and three int fields; build hands itself to a new TimedEvent.
 */
package app.telemetry;

import app.base.Builder;
import app.base.Event;

public final class TimedEventBuilder extends Builder {
	public String name;
	public int non2i;
	public int non3i;
	public int non4i;

	@Override
	public final Event build() {
		return new TimedEvent(this);
	}

	public TimedEventBuilder(int i) {
		super(i);
	}
}
