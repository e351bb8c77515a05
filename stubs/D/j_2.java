package D;

import androidx.camera.core.impl.X_2;
import java.util.Collections;

/** Stand-in for the camera library's device quirks: this host reports none. */
public final class j_2 {
    public static final X_2 a = new X_2(Collections.emptyList());

    private j_2() {
    }
}
