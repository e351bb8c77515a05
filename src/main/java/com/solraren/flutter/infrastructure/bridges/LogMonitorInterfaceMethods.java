/*
 * Lists the three log levels with the wire names "crash", "error" and "warn", which differ from
 * the LogMonitorInterfaceBridge method names. getEntries returns one list built once from
 * values().
 */
package com.solraren.flutter.infrastructure.bridges;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LogMonitorInterfaceMethods {
    CRITICAL("crash"),
    ERROR("error"),
    WARNING("warn");

    private static final EnumEntries<LogMonitorInterfaceMethods> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    LogMonitorInterfaceMethods(String str) {
        this.value = str;
    }

    public static EnumEntries<LogMonitorInterfaceMethods> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
