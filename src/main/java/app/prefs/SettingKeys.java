/*
 * Defines constant preference descriptors for the data-collection opt-out, the last event time,
 * and the pending or scheduled app-hide event. Each pairs a storage key string with a value type
 * and a PreferenceKey.
 */
package app.prefs;

public abstract class SettingKeys {
    public static final PreferenceChange optOutDataCollection = new PreferenceChange(
            ValueType.BOOLEAN, 
            "optout_data_collection",
            "",
            PreferenceKey.IS_OPT_OUT
    );
    /**
     * Typed LONG, so values beyond int range fit.
     */
    public static final PreferenceChange lastEventTimestamp = new PreferenceChange(
            ValueType.LONG,
            "last_event_timestamp",
            "",
            PreferenceKey.LAST_EVENT_TIMESTAMP
    );
    public static final PreferenceChange isHideEventPending = new PreferenceChange(
            ValueType.BOOLEAN, 
            "is_hide_event_pending", 
            "", 
            PreferenceKey.IS_HIDE_EVENT_PENDING
    );
    /**
     * Typed STRING, unlike the boolean pending flag above, so both are stored and read under
     * separate keys.
     */
    public static final PreferenceChange scheduledAppHideEvent = new PreferenceChange(
            ValueType.STRING, 
            "scheduled_app_hide_event", 
            "", 
            PreferenceKey.SCHEDULED_APP_HIDE_EVENT
    );
}
