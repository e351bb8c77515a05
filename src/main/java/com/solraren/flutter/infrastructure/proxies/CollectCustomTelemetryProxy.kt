/*
 * Interface for sending a named custom telemetry value. When no bridge is given, the Factory
 * default wires in the bridge's default instance.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.TelemetryInterfaceBridge
import java.lang.reflect.InvocationTargetException

public interface CollectCustomTelemetryProxy {

    public companion object Factory {
        public fun default(
            telemetryInterfaceBridge: TelemetryInterfaceBridge = TelemetryInterfaceBridge.FACTORY.default_(),
        ): CollectCustomTelemetryProxy =
            CollectCustomTelemetryProxyImpl(telemetryInterfaceBridge)
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    public fun collect(name: String, value: String)
}
