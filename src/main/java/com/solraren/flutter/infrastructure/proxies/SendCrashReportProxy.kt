/*
 * Declares the call that passes crash reports, as byte arrays, to FlutterInterfaceBridge.
 * default() wraps FlutterInterfaceBridge.FACTORY.default_() in SendCrashReportProxyImpl unless a
 * bridge is passed.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge

import java.lang.reflect.InvocationTargetException

internal interface SendCrashReportProxy {
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun send(reports: List<ByteArray>)

    companion object Factory {
        fun default(
            flutterInterfaceBridge: FlutterInterfaceBridge = FlutterInterfaceBridge.FACTORY.default_()
        ): SendCrashReportProxy {
            return SendCrashReportProxyImpl(flutterInterfaceBridge)
        }
    }
}
