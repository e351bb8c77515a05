/*
 * Caps how often certain event types pass per screen, using the screen number cached in a
 * ClientModeModule and read from its preference store. For a listed type, isThrottled first
 * resyncs the cached screen number, clearing all counts on change, then compares and bumps that
 * type's count.
 */
package app.telemetry;

import app.events.EventType;
import app.prefs.FeatureFlagStore;
import app.prefs.PreferenceKey;
import app.session.ClientModeModule;
import java.util.LinkedHashMap;
import java.util.List;

public final class ScreenNumberThrottle {
    /**
     * Types not in this list always pass and are never counted.
     */
    public static final List ignoredEventTypes = java.util.Arrays.asList(new Integer[]{25, 26, 21, EventType.CUSTOM_ERROR.code(), EventType.JS_ERROR.code(), EventType.NETWORK_REQUEST_METRIC.code()});
    /**
     * Pass counts per event type code for the current screen, changed only by isThrottled.
     */
    public final LinkedHashMap countsByType = new LinkedHashMap<>();
    public final ClientModeModule screenState;

    public ScreenNumberThrottle(ClientModeModule clientModeModule) {
        this.screenState = clientModeModule;
    }

    // Counts are reset whenever the stored screen number changes; a listed type is limited to 20 per screen.
    public final boolean isThrottled(int i) {
        Integer num = Integer.valueOf(i);
        if (ignoredEventTypes.contains(num)) {
            ClientModeModule module = this.screenState;
            // A missing SCREEN_NUMBER preference reads as 0, and the cached number is updated so
            // the reset happens once per change.
            if (((FeatureFlagStore) module.store).getInt(PreferenceKey.SCREEN_NUMBER, 0) != module.screenNumber) {
                module.screenNumber = ((FeatureFlagStore) module.store).getInt(PreferenceKey.SCREEN_NUMBER, 0);
                this.countsByType.clear();
            }
            Integer count = (Integer) this.countsByType.get(num);
            int counted = count != null ? count.intValue() : 0;
            // After 20 passes of type 21 on one screen, the 21st call returns true and the count
            // stays at 20 until the screen number changes.
            if (counted >= 20) {
                return true;
            }
            // An event that passes counts towards its type's limit.
            this.countsByType.put(num, counted + 1);
            return false;
        }
        return false;
    }
}
