package app.events;

/**
 * Analytics event types known by name; {@link #code()} is the type that an event of it carries. No event of these
 * types is built in this tree, which gives them no number: they take the codes after the highest type it sends (29).
 */
public enum EventType {
    CUSTOM_ERROR(30),
    JS_ERROR(31),
    NETWORK_REQUEST_METRIC(32);

    private final int code;

    EventType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
