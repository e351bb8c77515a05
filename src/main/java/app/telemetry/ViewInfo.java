package app.telemetry;

/**
 * Exposes only a report type and whether a report is due.
 */
public interface ViewInfo {
    int reportType();

    boolean shouldReport();
}
