/*
 * Declares how a critical-level log entry is sent and builds the implementation. Factory.default
 * wraps a LogMonitorInterfaceBridge in LogCriticalProxyImpl, and callers then invoke logCritical
 * on the result.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LogMonitorInterfaceBridge

import java.lang.reflect.InvocationTargetException

import kotlin.Throws

interface LogCriticalProxy {
    @Throws(
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Only description is required. Details, data and the values inside data may all be null.
     */
    fun logCritical(description: String, details: String?, data: Map<String, Any?>?)

    companion object Factory {
        // Kotlin evaluates default() on every call that omits the argument.
        fun default(
            logMonitorInterfaceBridge: LogMonitorInterfaceBridge = LogMonitorInterfaceBridge.FACTORY.default_()
        ): LogCriticalProxy {
            return LogCriticalProxyImpl(logMonitorInterfaceBridge)
        }
    }
}
