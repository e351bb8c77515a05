package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera library's set of device quirks (the camera library resolves from no registry here):
 * the quirks of a device, looked up by class.
 */
public class X_2 {
    private final List<Object> quirks;

    public X_2(List<Object> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    /** The quirk of that class, or null. */
    public Object g(Class<?> quirkClass) {
        for (Object quirk : quirks) {
            if (quirkClass.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
