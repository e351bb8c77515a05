/*
 * Forwards each collect call unchanged to the injected telemetry bridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.TelemetryInterfaceBridge
import java.lang.reflect.InvocationTargetException

public class CollectAPICallProxyImpl(
    private val telemetryInterfaceBridge: TelemetryInterfaceBridge,
) : CollectAPICallProxy {

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun collect(name: String) {
        // Nothing is caught here, so any reflection exception from the bridge reaches the caller.
        telemetryInterfaceBridge.telemetryCollectApiCall(name)
    }
}
