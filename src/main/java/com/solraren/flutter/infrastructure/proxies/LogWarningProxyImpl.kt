/*
 * Forwards warning logs to the log monitor bridge without changing the description, details or
 * data.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LogMonitorInterfaceBridge

import java.lang.reflect.InvocationTargetException

import kotlin.Throws

class LogWarningProxyImpl(
    private val logMonitorInterfaceBridge: LogMonitorInterfaceBridge
) : LogWarningProxy {

    @Throws(
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Null details or data are passed on as null, and any declared reflection exception from the
     * bridge propagates uncaught.
     */
    override fun logWarning(description: String, details: String?, data: Map<String, Any?>?) {
        logMonitorInterfaceBridge.logWarning(description, details, data)
    }
}
