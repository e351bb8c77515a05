/*
 * Declares how session replay data, a list of byte arrays, is passed on. default() wraps
 * FlutterInterfaceBridge.FACTORY.default_() in SendSessionReplayProtoDataListProxyImpl unless a
 * bridge is given.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge

import java.lang.reflect.InvocationTargetException

internal interface SendSessionReplayProtoDataListProxy {
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun send(protoDataList: List<ByteArray>)

    companion object Factory {
        fun default(
            flutterInterfaceBridge: FlutterInterfaceBridge = FlutterInterfaceBridge.FACTORY.default_()
        ): SendSessionReplayProtoDataListProxy {
            return SendSessionReplayProtoDataListProxyImpl(flutterInterfaceBridge)
        }
    }
}
