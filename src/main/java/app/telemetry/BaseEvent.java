/*
 * Abstract ProtoBase subclass whose constructor sets the inherited value to 0.
 */
package app.telemetry;

public abstract class BaseEvent extends ProtoBase {

    public BaseEvent() {
        value = 0L;
    }
}
