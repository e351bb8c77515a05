package app.core;

/**
 * Builds one analytics event of the given type. The pipeline stamps the builder with the user,
 * session and screen it belongs to before it is built.
 */
public abstract class EventBuilder {
    public final int type;
    public long eventTime = System.currentTimeMillis();
    public String userId;
    public int sessionId;
    public int screenNumber;

    public EventBuilder(int type) {
        this.type = type;
    }

    public abstract AnalyticsEvent build();
}
