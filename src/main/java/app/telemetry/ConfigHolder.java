package app.telemetry;

/**
 * Wraps one ProjectSettings; the final reference cannot be replaced.
 */
public final class ConfigHolder {
    public final ProjectSettings delegate;

    public ConfigHolder(ProjectSettings projectSettings) {
        this.delegate = projectSettings;
    }
}
