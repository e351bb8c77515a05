/*
 * Hands the touch event string to FlutterInterfaceBridge.sendEvent without parsing or checking it.
 * The reflection exceptions declared in @Throws come from that call and are not caught here.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge

import java.lang.reflect.InvocationTargetException

internal class SendTouchEventProxyImpl(
    private val flutterInterfaceBridge: FlutterInterfaceBridge
) : SendTouchEventProxy {
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun send(touchEvent: String) {
        flutterInterfaceBridge.sendEvent(touchEvent)
    }
}
