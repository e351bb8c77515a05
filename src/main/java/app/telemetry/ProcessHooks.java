/*
 * Two distinct shared instances, named foreground and background. The class itself holds no state.
 */
package app.telemetry;

public final class ProcessHooks {
    public static final ProcessHooks foreground = new ProcessHooks();
    public static final ProcessHooks background = new ProcessHooks();
}
