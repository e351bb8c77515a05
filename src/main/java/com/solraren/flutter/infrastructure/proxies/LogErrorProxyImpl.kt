/*
 * Passes error log calls straight to the log monitor bridge, keeping the argument order and
 * nullability.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LogMonitorInterfaceBridge

import java.lang.reflect.InvocationTargetException

import kotlin.Throws

class LogErrorProxyImpl(private val logMonitorInterfaceBridge: LogMonitorInterfaceBridge) : LogErrorProxy {

    @Throws(
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    override fun logError(description: String, error: String, details: String?, data: Map<String, Any?>?) {
        logMonitorInterfaceBridge.logError(description, error, details, data)
    }
}
