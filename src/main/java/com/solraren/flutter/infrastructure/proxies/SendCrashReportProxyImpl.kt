/*
 * Forwards the crash report list unchanged to FlutterInterfaceBridge.sendCrashReports. Any
 * exception that call raises, including the reflection ones declared in @Throws, reaches the
 * caller.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge

import java.lang.reflect.InvocationTargetException

internal class SendCrashReportProxyImpl(
    private val flutterInterface: FlutterInterfaceBridge
) : SendCrashReportProxy {
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun send(reports: List<ByteArray>) {
        flutterInterface.sendCrashReports(reports)
    }
}
