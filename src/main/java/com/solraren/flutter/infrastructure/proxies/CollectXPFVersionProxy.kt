/*
 * Interface for reporting the cross-platform framework version to telemetry. Its Factory default
 * is built on the bridge's default instance.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.TelemetryInterfaceBridge
import java.lang.reflect.InvocationTargetException

public interface CollectXPFVersionProxy {
    public companion object Factory {
        public fun default(
            telemetryInterfaceBridge: TelemetryInterfaceBridge = TelemetryInterfaceBridge.FACTORY.default_(),
        ): CollectXPFVersionProxy =
            CollectXPFVersionProxyImpl(telemetryInterfaceBridge)
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    public fun collect(version: String)
}
