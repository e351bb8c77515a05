/*
 * Lists every method call the executor can name, each paired with its call string, plus UNKNOWN,
 * whose "__unknown_method__" string differs from all the others. Most strings are the camel-case
 * form of the constant, but several are not. SEND_SCREEN_NAME uses "send", GET_STORED_CONFIG uses
 * "getInitialConfig", GET_CURRENT_SESSION_REPLAY_URL uses "currentSessionReplayUrl", and
 * COLLECT_API_CALL uses "collectAPICall", so a call string cannot be derived from the constant
 * name. getEntries returns one list built once from values().
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AgentMethod {
    UNKNOWN("__unknown_method__"),
    STOP_TRACKING("stopTracking"),
    SET_URL_MASKING_PATTERNS("setURLMaskingPatterns"),
    SEND_TRANSACTION("sendTransaction"),
    SEND_TOUCH_EVENT("sendTouchEvent"),
    SEND_SESSION_REPLAY_PROTO_DATA("sendSessionReplayProtoData"),
    SEND_SCREEN_NAME("send"),
    SEND_DYNAMIC_VAR("sendDynamicVar"),
    SEND_API_ERROR("sendApiError"),
    RESUME_TRACKING("resumeTracking"),
    GET_USER_ID("getUserId"),
    GET_CURRENT_SESSION_REPLAY_URL("currentSessionReplayUrl"),
    OPT_OUT("optOut"),
    OPT_IN("optIn"),
    COLLECT_API_CALL("collectAPICall"),
    COLLECT_XPF_VERSION("collectXPFVersion"),
    COLLECT_CUSTOM_TELEMETRY_DATA("collectCustomTelemetryData"),
    SEND_USER_IDENTIFIER("sendUserIdentifier"),
    GET_STORED_CONFIG("getInitialConfig"),
    SEND_CRASH_REPORT("sendCrashReport"),
    WEB_VIEW_CREATE("webViewCreate"),
    WEB_VIEW_DISPOSE("webViewDispose"),
    LISTEN_TO_SESSION_REPLAY_LINK_CHANGE("listenToSessionReplayLinkChange"),
    LOG_WARNING("logWarning"),
    LOG_ERROR("logError"),
    LOG_CRITICAL("logCritical"),
    START("start"),
    CONFIGURE("configure"),
    START_SESSION_REPLAY("startSessionReplay"),
    TRIGGER_REPLAY_FOR_CURRENT_SESSION("triggerReplayForCurrentSession"),
    TRIGGER_REPLAY_FOR_CURRENT_SCREEN("triggerReplayForCurrentScreen"),
    SAVE_SESSION_REPLAY_TREE_LOG("saveSessionReplayTreeLog");

    private static final EnumEntries<AgentMethod> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String method;

    AgentMethod(String str) {
        this.method = str;
    }

    public static EnumEntries<AgentMethod> getEntries() {
        return $ENTRIES;
    }

    public final String getMethod() {
        return this.method;
    }
}
