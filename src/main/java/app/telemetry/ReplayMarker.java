package app.telemetry;

/**
 * Marker interface with no methods; implementing it only tags a type.
 */
public interface ReplayMarker {
}
