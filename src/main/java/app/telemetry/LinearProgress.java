package app.telemetry;

/**
 * Two instances are equal exactly when their progress values match, and hashCode agrees with that.
 */
public final class LinearProgress {
    public final int progress;

    public LinearProgress(int i) {
        this.progress = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LinearProgress)) {
            return false;
        }
        return this.progress == ((LinearProgress) obj).progress;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(progress);
    }

    @Override
    public final String toString() {
        return androidx.camera.core.impl.x_2.endToString(new StringBuilder("Linear(progress="), this.progress, ')');
    }
}
