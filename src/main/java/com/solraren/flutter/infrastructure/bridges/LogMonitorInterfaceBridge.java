/*
 * Declares critical, error and warning log calls, each taking two strings and an attribute map,
 * with logError taking one more string. FACTORY is one shared Factory, and default_() builds a new
 * LogMonitorInterfaceBridgeImpl on every call. All three methods declare reflection exceptions
 * that callers must catch or declare.
 */
package com.solraren.flutter.infrastructure.bridges;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public interface LogMonitorInterfaceBridge {

    public static final LogMonitorInterfaceBridge.Factory FACTORY = LogMonitorInterfaceBridge.Factory.$$INSTANCE;

    public final static class Factory {

        static final Factory $$INSTANCE = new Factory();

        private Factory() {
        }

        public final LogMonitorInterfaceBridge default_() {
            return new LogMonitorInterfaceBridgeImpl();
        }
    }

    void logCritical(String str, String str2, Map<String, ? extends Object> map) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void logError(String str, String str2, String str3, Map<String, ? extends Object> map) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void logWarning(String str, String str2, Map<String, ? extends Object> map) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;
}
