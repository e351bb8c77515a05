/*
 * Gives the reasons a method call can fail: a native exception, a missing argument or no context.
 * Each code equals its constant's name, so getCode() and name() return the same string for all
 * three.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.responses;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FailedExecutionResponseReason {
    NATIVE_EXCEPTION("NATIVE_EXCEPTION"),
    MISSING_ARGUMENT("MISSING_ARGUMENT"),
    NO_CONTEXT("NO_CONTEXT");

    private static final EnumEntries<FailedExecutionResponseReason> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String code;

    FailedExecutionResponseReason(String str) {
        this.code = str;
    }

    public static EnumEntries<FailedExecutionResponseReason> getEntries() {
        return $ENTRIES;
    }

    public final String getCode() {
        return this.code;
    }
}
