package app.telemetry;

/**
 * Two instances are equal only when both positionX and positionY match.
 */
public final class Coordinates {
    public final int positionX;
    public final int positionY;

    public Coordinates(int i, int i2) {
        this.positionX = i;
        this.positionY = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Coordinates)) {
            return false;
        }
        Coordinates coordinates = (Coordinates) obj;
        if (this.positionX != coordinates.positionX) {
            return false;
        }
        return this.positionY == coordinates.positionY;
    }

    @Override
    public final int hashCode() {
        // Combines the values as 31 * x + y, so (2, 3) gives 65, consistent with equals.
        int i = Integer.hashCode(this.positionX) * 31;
        return Integer.hashCode(this.positionY) + i;
    }

    @Override
    public final String toString() {
        return androidx.camera.core.impl.x_2.endToString(new StringBuilder("Coordinates(x=").append(this.positionX).append(", y="), this.positionY, ')');
    }
}
