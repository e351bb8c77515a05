package app.telemetry;

import app.base.Event;

/** A named event with three ints, copied from its builder. */
public final class TimedEvent extends Event {
	public final String name;
	public final int non2i;
	public final int non3i;
	public final int non4i;

	public TimedEvent(TimedEventBuilder builder) {
		super(builder);
		name = builder.name;
		non2i = builder.non2i;
		non3i = builder.non3i;
		non4i = builder.non4i;
	}

	@Override
	public final void logEvent() {
		Event.LOGGER.e("TimedEvent - name " + name + " - " + non2i + ", " + non3i + ", " + non4i);
	}
}
