/*
 * Records the supplied framework version and tags the framework type on the telemetry bridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.TelemetryInterfaceBridge
import java.lang.reflect.InvocationTargetException

public class CollectXPFVersionProxyImpl(
    private val telemetryInterfaceBridge: TelemetryInterfaceBridge,
) : CollectXPFVersionProxy {
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun collect(version: String) {
        telemetryInterfaceBridge.telemetrySetXPFVersion(version)
        // The type is always the literal "flutter", whatever version is passed; if the call above
        // throws, this one is skipped.
        telemetryInterfaceBridge.telemetrySetXPFType("flutter")
    }
}
