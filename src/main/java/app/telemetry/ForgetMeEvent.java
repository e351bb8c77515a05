package app.telemetry;

/**
 * Stateless; one shared INSTANCE is created when the class loads.
 */
public final class ForgetMeEvent {
    public static final ForgetMeEvent INSTANCE = new ForgetMeEvent();
}
