/*
 * Declares the call that passes a touch event, as a string, to FlutterInterfaceBridge. default()
 * builds SendTouchEventProxyImpl around FlutterInterfaceBridge.FACTORY.default_() unless a bridge
 * is passed.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge

import java.lang.reflect.InvocationTargetException

internal interface SendTouchEventProxy {
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun send(touchEvent: String)

    companion object Factory {
        fun default(
            flutterInterfaceBridge: FlutterInterfaceBridge = FlutterInterfaceBridge.FACTORY.default_()
        ): SendTouchEventProxy {
            return SendTouchEventProxyImpl(flutterInterfaceBridge)
        }
    }
}
