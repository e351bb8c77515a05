package H;

import android.graphics.Rect;
import android.util.Size;
import java.util.Objects;

/** Stand-in for the camera library's resolution info: a size, a crop rect and a rotation. */
public final class g_2 {
    public final Size size;
    public final Rect rect;
    public final int rotation;

    public g_2(Size size, Rect rect, int rotation) {
        this.size = size;
        this.rect = rect;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof g_2)) {
            return false;
        }
        g_2 that = (g_2) other;
        return size.equals(that.size) && rect.equals(that.rect) && rotation == that.rotation;
    }

    @Override
    public int hashCode() {
        return Objects.hash(size, rect, rotation);
    }

    @Override
    public String toString() {
        return "ResolutionInfo{resolution=" + size + ", cropRect=" + rect + ", rotationDegrees=" + rotation + "}";
    }
}
