/*
 * Runnable that writes one boolean into a target chosen by variant. Variant 0 sets
 * SecurityGuard.enabled directly. Every other variant updates the ToggleState inside a
 * SettingsWrapper and notifies its BooleanListener. The target's runtime type must match the
 * variant, or the cast throws ClassCastException.
 */
package app.sdk.session;

import app.auth.SecurityGuard;
import app.device.BooleanListener;
import app.settings.SettingsWrapper;
import app.threading.ThreadGuard;
import app.toggle.ToggleState;

public final class DeferredAssignTask implements Runnable {
    public final int variant;
    public final Object target;
    public final boolean value;

    public DeferredAssignTask(Object target, boolean z, int i) {
        this.variant = i;
        this.target = target;
        this.value = z;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                ((SecurityGuard) this.target).enabled = this.value;
                return;
            default:
                SettingsWrapper settingsWrapper = (SettingsWrapper) this.target;
                settingsWrapper.getClass();
                // ThreadGuard.check() runs before the toggle state is read or written.
                ThreadGuard.check();
                ToggleState toggleState = (ToggleState) settingsWrapper.toggleState;
                // The old value is kept so that it can be compared after the write. For example,
                // if enabled is true and value is true, no callback fires.
                boolean z2 = toggleState.enabled;
                boolean z = this.value;
                toggleState.enabled = z;
                // Only notify the listener when the value actually changed.
                if (z2 != z) {
                    ((BooleanListener) toggleState.listener).onChanged(z);
                    return;
                }
                return;
        }
    }
}
