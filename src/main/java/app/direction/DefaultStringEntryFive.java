/*
 * Holds one shared protobuf map-entry default, built once at class load, for a map whose keys and
 * values are both strings.
 */
package app.direction;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class DefaultStringEntryFive {
    public static final MapEntryLite defaultEntry;

    static {
        WireFormat.FieldType stringType = WireFormat.FieldType.STRING;
        defaultEntry = MapEntryLite.newDefaultInstance(stringType, "", stringType, "");
    }
}
