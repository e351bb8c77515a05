/*
 * Declares telemetry calls for collecting a keyed value, recording an API call, and setting the
 * XPF type and version strings. FACTORY is one shared Factory whose default_() returns a new
 * TelemetryInterfaceBridgeImpl each time. Every method declares reflection exceptions that callers
 * must catch or declare.
 */
package com.solraren.flutter.infrastructure.bridges;

import java.lang.reflect.InvocationTargetException;

public interface TelemetryInterfaceBridge {

    public static final TelemetryInterfaceBridge.Factory FACTORY = TelemetryInterfaceBridge.Factory.$$INSTANCE;

    public final static class Factory {

        static final Factory $$INSTANCE = new Factory();

        private Factory() {
        }

        public final TelemetryInterfaceBridge default_() {
            return new TelemetryInterfaceBridgeImpl();
        }
    }

    void telemetryCollect(String str, String str2) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void telemetryCollectApiCall(String str) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void telemetrySetXPFType(String str) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void telemetrySetXPFVersion(String str) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;
}
