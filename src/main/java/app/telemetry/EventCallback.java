package app.telemetry;

/**
 * Single-method callback that receives each GestureEvent.
 */
public interface EventCallback {
    void onEvent(GestureEvent gestureEvent);
}
