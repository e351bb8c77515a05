package app.base;

import app.events.EventState;

/** The builder form whose event is an {@link Event}. */
public abstract class Builder extends EventState {
    public Builder(int type) {
        super(type);
    }

    @Override
    public abstract Event build();

    @Override
    public Event createTask() {
        return build();
    }
}
