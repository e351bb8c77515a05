package app.telemetry;

/**
 * Handles tap targeting
 */
public interface TapHandler {
    /**
     * @param tapSummary Information about the tap event
     * @return TapTarget for the tap, or null
     */
    TapTarget handleTap(Summary tapSummary);
}
