/*
 * Declares error logging that takes a required error string plus optional details and data. The
 * factory defaults to the bridge from LogMonitorInterfaceBridge.FACTORY.default_().
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LogMonitorInterfaceBridge

import java.lang.reflect.InvocationTargetException

import kotlin.Throws

interface LogErrorProxy {
    /**
     * Implementations declare these reflection exceptions instead of handling them, so callers
     * must expect them.
     */
    @Throws(
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun logError(description: String, error: String, details: String?, data: Map<String, Any?>?)

    companion object Factory {
        fun default(
            logMonitorInterfaceBridge: LogMonitorInterfaceBridge = LogMonitorInterfaceBridge.FACTORY.default_()
        ): LogErrorProxy {
            return LogErrorProxyImpl(logMonitorInterfaceBridge)
        }
    }
}
