/*
 * Interface for reporting an API call name to telemetry. Its Factory default builds the
 * implementation around the bridge's default instance unless a bridge is passed in.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.TelemetryInterfaceBridge
import java.lang.reflect.InvocationTargetException

public interface CollectAPICallProxy {
    public companion object Factory {
        public fun default(
            telemetryInterfaceBridge: TelemetryInterfaceBridge = TelemetryInterfaceBridge.FACTORY.default_(),
        ): CollectAPICallProxy = CollectAPICallProxyImpl(telemetryInterfaceBridge)
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    public fun collect(name: String)
}
