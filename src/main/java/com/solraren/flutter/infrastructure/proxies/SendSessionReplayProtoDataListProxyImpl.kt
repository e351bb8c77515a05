/*
 * Passes the list untouched to FlutterInterfaceBridge.sendSessionReplayProtoDataList, with no
 * copying or filtering here. Exceptions from that call, such as the reflection ones listed in
 * @Throws, propagate to the caller.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.FlutterInterfaceBridge

import java.lang.reflect.InvocationTargetException

internal class SendSessionReplayProtoDataListProxyImpl(
    private val flutterInterfaceBridge: FlutterInterfaceBridge
) : SendSessionReplayProtoDataListProxy {
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun send(protoDataList: List<ByteArray>) {
        flutterInterfaceBridge.sendSessionReplayProtoDataList(protoDataList)
    }
}
