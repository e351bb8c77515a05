package app.telemetry;

/**
 * Abstract SdkUtils subtype with no members of its own.
 */
public abstract class AbstractEvent extends SdkUtils {
}
