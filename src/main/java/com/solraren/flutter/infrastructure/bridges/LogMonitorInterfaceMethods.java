package com.solraren.flutter.infrastructure.bridges;

import com.bumptech.glide.d_2;

import util.Clock;

public enum LogMonitorInterfaceMethods {
    CRITICAL("crash"),
    ERROR("error"),
    WARNING("warn");

    private static final Clock $ENTRIES = d_2.x(values());
    private final String value;

    LogMonitorInterfaceMethods(String str) {
        this.value = str;
    }

    public static Clock getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
