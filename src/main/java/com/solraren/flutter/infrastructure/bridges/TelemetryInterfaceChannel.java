package com.solraren.flutter.infrastructure.bridges;

import com.bumptech.glide.d_2;

import util.Clock;

public enum TelemetryInterfaceChannel {
    XPF_VERSION_SETTER("telemetrySetXPFVersion"),
    XPF_TYPE_SETTER("telemetrySetXPFType"),
    COLLECT_API_CALL("collectApiCall"),
    COLLECT("telemetryCollect");

    private static final Clock $ENTRIES = d_2.x(values());
    private final String value;

    TelemetryInterfaceChannel(String str) {
        this.value = str;
    }

    public static Clock getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
