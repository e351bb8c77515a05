/*
 * Declares how a warning-level log entry is sent and builds the implementation. Factory.default
 * wraps a LogMonitorInterfaceBridge in LogWarningProxyImpl, and callers then invoke logWarning on
 * the result.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LogMonitorInterfaceBridge

import java.lang.reflect.InvocationTargetException

import kotlin.Throws

interface LogWarningProxy {
    /**
     * Java callers must handle these reflection exceptions. Kotlin has no checked exceptions, so
     * Kotlin callers may let them propagate.
     */
    @Throws(
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Unlike logError, this takes no error string. Details, data and the values inside data may be
     * null.
     */
    fun logWarning(description: String, details: String?, data: Map<String, Any?>?)

    companion object Factory {
        // Kotlin evaluates default() again on each call that omits the argument.
        fun default(
            logMonitorInterfaceBridge: LogMonitorInterfaceBridge = LogMonitorInterfaceBridge.FACTORY.default_()
        ): LogWarningProxy {
            return LogWarningProxyImpl(logMonitorInterfaceBridge)
        }
    }
}
