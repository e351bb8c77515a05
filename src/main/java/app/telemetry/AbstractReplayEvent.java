package app.telemetry;

/**
 * Abstract type with no members of its own.
 */
public abstract class AbstractReplayEvent {
}
