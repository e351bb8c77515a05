/*
 * Forwards crash reports, events, session replay payloads and external view registration to static
 * methods of FlutterInterface through reflection. Each call looks up the target by the name in
 * FlutterInterfaceChannel and by exact parameter types, makes it accessible, and invokes it with a
 * null receiver. Lookups are not cached, so every call repeats the reflection. Reflection failures
 * such as a missing or renamed method propagate to the caller.
 */
package com.solraren.flutter.infrastructure.bridges

import android.view.View
import com.solraren.android.api.bridge.flutter.FlutterInterface
import com.solraren.android.api.bridge.flutter.ExternalViewBridge
import java.lang.reflect.InvocationTargetException

class FlutterInterfaceBridgeImpl : FlutterInterfaceBridge {
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun sendCrashReports(reports: List<ByteArray>) {
        // The parameter type must be exactly List::class.java, because getDeclaredMethod matches
        // declared parameter types rather than assignable ones.
        var method = (FlutterInterface::class.java).getDeclaredMethod(
            FlutterInterfaceChannel.SEND_CRASH_REPORTS.value,
            List::class.java
        )
        method.isAccessible = true
        // The null receiver requires the target to be static; an instance method would make
        // Method.invoke throw NullPointerException.
        method.invoke(null, reports)
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun sendEvent(json: String) {
        val method =
            (FlutterInterface::class.java).getDeclaredMethod(
                FlutterInterfaceChannel.SEND_EVENT.value,
                String::class.java
            )
        method.isAccessible = true
        method.invoke(null, json)
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun sendSessionReplayProtoDataList(protoDataList: List<ByteArray>) {
        val method = (FlutterInterface::class.java).getDeclaredMethod(
            FlutterInterfaceChannel.SEND_SESSION_REPLAY_PROTO_DATA_LIST.value,
            List::class.java
        )
        method.isAccessible = true
        method.invoke(null, protoDataList)
    }

    override fun registerExternalView(view: View, listener: ExternalViewBridge) {
        val method = (FlutterInterface::class.java).getDeclaredMethod(
            FlutterInterfaceChannel.EXTERNAL_VIEW_REGISTERER.value,
            View::class.java,
            ExternalViewBridge::class.java
        )
        method.isAccessible = true
        method.invoke(null, view, listener)
    }

    override fun unRegisterExternalView(view: View) {
        val method = (FlutterInterface::class.java).getDeclaredMethod(
            FlutterInterfaceChannel.EXTERNAL_VIEW_UNREGISTERER.value,
            View::class.java
        )
        method.isAccessible = true
        method.invoke(null, view)
    }
}
