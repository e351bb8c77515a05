/*
 * EventRecord subclass that adds no fields or behaviour of its own.
 */
package app.telemetry;

public final class PlaceholderEvent extends EventRecord {
}
