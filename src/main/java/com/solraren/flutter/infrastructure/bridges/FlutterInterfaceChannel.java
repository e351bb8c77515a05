/*
 * Names the five Flutter channel calls, and each value equals the name of the matching
 * FlutterInterfaceBridge method. $ENTRIES is built once from values(), so getEntries returns the
 * same list, in declaration order, on every call.
 */
package com.solraren.flutter.infrastructure.bridges;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FlutterInterfaceChannel {
    SEND_EVENT("sendEvent"),
    SEND_SESSION_REPLAY_PROTO_DATA_LIST("sendSessionReplayProtoDataList"),
    EXTERNAL_VIEW_REGISTERER("registerExternalView"),
    EXTERNAL_VIEW_UNREGISTERER("unRegisterExternalView"),
    SEND_CRASH_REPORTS("sendCrashReports");

    private static final EnumEntries<FlutterInterfaceChannel> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FlutterInterfaceChannel(String str) {
        this.value = str;
    }

    public static EnumEntries<FlutterInterfaceChannel> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
