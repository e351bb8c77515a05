package app.telemetry;

/**
 * Wraps one ProjectSettings; the final reference cannot be replaced after construction.
 */
public final class ModelHolder {
    public final ProjectSettings delegate;

    public ModelHolder(ProjectSettings projectSettings) {
        this.delegate = projectSettings;
    }
}
