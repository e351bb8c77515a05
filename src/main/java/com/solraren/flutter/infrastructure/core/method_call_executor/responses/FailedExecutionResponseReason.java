package com.solraren.flutter.infrastructure.core.method_call_executor.responses;

import com.bumptech.glide.d_2;

import util.Clock;

public enum FailedExecutionResponseReason {
    NATIVE_EXCEPTION("NATIVE_EXCEPTION"),
    MISSING_ARGUMENT("MISSING_ARGUMENT"),
    NO_CONTEXT("NO_CONTEXT");

    private static final Clock $ENTRIES = d_2.x(values());
    private final String code;

    FailedExecutionResponseReason(String str) {
        this.code = str;
    }

    public static Clock getEntries() {
        return $ENTRIES;
    }

    public final String getCode() {
        return this.code;
    }
}
