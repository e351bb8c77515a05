/*
 * Forwards telemetry calls to TelemetryInterface through reflection. A single instance is built
 * with the no-argument constructor when the bridge is created. Each bridge method then looks up
 * its target method by a name taken from TelemetryInterfaceChannel, makes it accessible and
 * invokes it on that shared instance.
 */
package com.solraren.flutter.infrastructure.bridges

import com.solraren.android.api.bridge.telemetry.TelemetryInterface

internal class TelemetryInterfaceBridgeImpl : TelemetryInterfaceBridge {
    private var telemetryInterfaceClass: Class<*> = getClass()
    /**
     * This must stay below telemetryInterfaceClass, because getInstance reads that field and
     * property initializers run in declaration order.
     */
    private var instance: Any = getInstance()

    internal fun getClass(): Class<*> = TelemetryInterface::class.java

    internal fun getInstance(): Any {
        val synchronizedInstance = telemetryInterfaceClass.getDeclaredConstructor().newInstance()

        return synchronizedInstance
    }

    override fun telemetryCollect(
        name: String,
        value: String,
    ) {
        // The lookup matches the declared parameter types exactly, so the target method must take
        // (String, Any). A mismatch throws NoSuchMethodException at call time.
        val collect =
            telemetryInterfaceClass.getDeclaredMethod(
                TelemetryInterfaceChannel.COLLECT.value,
                String::class.java,
                Any::class.java,
            )
        collect.isAccessible = true
        collect.invoke(instance, name, value)
    }

    override fun telemetryCollectApiCall(name: String) {
        val collect =
            telemetryInterfaceClass.getDeclaredMethod(
                TelemetryInterfaceChannel.COLLECT_API_CALL.value,
                String::class.java,
            )
        collect.isAccessible = true
        collect.invoke(instance, name)
    }

    override fun telemetrySetXPFType(type: String) {
        val collect =
            telemetryInterfaceClass.getDeclaredMethod(
                TelemetryInterfaceChannel.XPF_TYPE_SETTER.value,
                Any::class.java,
            )
        collect.isAccessible = true
        collect.invoke(instance, type)
    }

    override fun telemetrySetXPFVersion(version: String) {
        val collect =
            telemetryInterfaceClass.getDeclaredMethod(
                TelemetryInterfaceChannel.XPF_VERSION_SETTER.value,
                Any::class.java,
            )
        collect.isAccessible = true
        collect.invoke(instance, version)
    }
}
