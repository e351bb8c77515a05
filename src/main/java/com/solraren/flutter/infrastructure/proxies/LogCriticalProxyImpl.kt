/*
 * Forwards critical log entries to the log monitor bridge unchanged, with no checks or
 * transformation.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LogMonitorInterfaceBridge

import java.lang.reflect.InvocationTargetException

import kotlin.Throws

class LogCriticalProxyImpl(
    private val logMonitorInterfaceBridge: LogMonitorInterfaceBridge
) : LogCriticalProxy {

    @Throws(
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    override fun logCritical(description: String, details: String?, data: Map<String, Any?>?) {
        logMonitorInterfaceBridge.logCritical(description, details, data)
    }
}
