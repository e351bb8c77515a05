/*
 * Passes each name and value pair straight to the bridge's telemetryCollect.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.TelemetryInterfaceBridge
import java.lang.reflect.InvocationTargetException

public class CollectCustomTelemetryProxyImpl(
    private val telemetryInterfaceBridge: TelemetryInterfaceBridge,
) : CollectCustomTelemetryProxy {

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun collect(name: String, value: String) {
        // Exceptions raised by the bridge propagate to the caller uncaught.
        telemetryInterfaceBridge.telemetryCollect(name, value)
    }
}
