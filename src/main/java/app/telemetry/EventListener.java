/*
 * Single-method callback that receives an event as an untyped Object.
 */
package app.telemetry;

public interface EventListener {
    void onEvent(Object event);
}
