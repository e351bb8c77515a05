/*
 * Holds constant preference descriptors for segment state. These are an int under "last_segment"
 * and a boolean under "trackable", each tied to its PreferenceKey.
 */
package app.prefs;

public abstract class SegmentKeys {
    public static final PreferenceChange lastSegment = new PreferenceChange(
            ValueType.INT, 
            "last_segment",
            "",
            PreferenceKey.LAST_SEGMENT
    );
    public static final PreferenceChange trackable = new PreferenceChange(
            ValueType.BOOLEAN, 
            "trackable",
            "",
            PreferenceKey.IS_TRACKABLE
    );
}
