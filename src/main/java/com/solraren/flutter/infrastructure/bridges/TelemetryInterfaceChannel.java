/*
 * Names the four telemetry channel calls. Three values equal TelemetryInterfaceBridge method
 * names, but COLLECT_API_CALL's "collectApiCall" does not, since that method is
 * telemetryCollectApiCall. getEntries returns one list built from values().
 */
package com.solraren.flutter.infrastructure.bridges;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum TelemetryInterfaceChannel {
    XPF_VERSION_SETTER("telemetrySetXPFVersion"),
    XPF_TYPE_SETTER("telemetrySetXPFType"),
    COLLECT_API_CALL("collectApiCall"),
    COLLECT("telemetryCollect");

    private static final EnumEntries<TelemetryInterfaceChannel> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    TelemetryInterfaceChannel(String str) {
        this.value = str;
    }

    public static EnumEntries<TelemetryInterfaceChannel> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
