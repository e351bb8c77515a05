package app.auth;

import com.lormeto.cyfsecurity.e;

/** Whether the SDK's event collection runs; the controller's failure codes tell apart the two cases. */
public final class FeatureToggle {
    public static boolean isEnabled() {
        return e.j.get();
    }
}
