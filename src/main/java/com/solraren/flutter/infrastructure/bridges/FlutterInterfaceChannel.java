package com.solraren.flutter.infrastructure.bridges;

import com.bumptech.glide.d_2;

import util.Clock;

public enum FlutterInterfaceChannel {
    SEND_EVENT("sendEvent"),
    SEND_SESSION_REPLAY_PROTO_DATA_LIST("sendSessionReplayProtoDataList"),
    EXTERNAL_VIEW_REGISTERER("registerExternalView"),
    EXTERNAL_VIEW_UNREGISTERER("unRegisterExternalView"),
    SEND_CRASH_REPORTS("sendCrashReports");

    private static final Clock $ENTRIES = d_2.x(values());
    private final String value;

    FlutterInterfaceChannel(String str) {
        this.value = str;
    }

    public static Clock getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
