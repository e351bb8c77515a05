/*
 * Routes the registration of external bridges and WebViews through XpfInterface by reflection.
 * Each method reads the static INSTANCE field, which holds the single instance of a Kotlin object.
 * It then finds the target method by a name from XpfInterfaceChannel and its exact parameter
 * types, makes it accessible and invokes it on that instance. Nothing is cached, so every call
 * repeats the field and method lookup.
 */
package com.solraren.flutter.infrastructure.bridges

import android.webkit.WebView

import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface
import com.solraren.android.api.bridge.xpf.XpfInterface

internal class XpfInterfaceBridgeImpl : XpfInterfaceBridge {
    /**
     * This is the static field through which a Kotlin object exposes its single instance.
     */
    private val objectInstanceName = "INSTANCE"
    override fun registerExternalBridge(externalBridge: ExternalBridgeInterface) {
        val instanceField = XpfInterface::class.java.getDeclaredField(objectInstanceName)
        // Passing null as the receiver works because the field is static.
        val xpfInstance = instanceField.get(null)
        val functionName = XpfInterfaceChannel.REGISTER_EXTERNAL_BRIDGE
        val function =
            XpfInterface::class.java.getDeclaredMethod(
                functionName.value,
                ExternalBridgeInterface::class.java,
            )
        function.isAccessible = true
        function.invoke(xpfInstance, externalBridge)
    }

    override fun registerWebView(
        webView: WebView,
        instanceId: Long,
    ) {
        val instanceField = XpfInterface::class.java.getDeclaredField(objectInstanceName)
        val xpfInstance = instanceField.get(null)
        val functionName = XpfInterfaceChannel.REGISTER_WEBVIEW
        // Long::class.java resolves to the primitive long type, so the target must declare a
        // primitive long parameter, not a boxed Long.
        val function =
            XpfInterface::class.java.getDeclaredMethod(
                functionName.value,
                WebView::class.java,
                Long::class.java,
            )
        function.isAccessible = true
        function.invoke(xpfInstance, webView, instanceId)
    }

    override fun unregisterExternalBridge(externalBridge: ExternalBridgeInterface) {
        val instanceField = XpfInterface::class.java.getDeclaredField(objectInstanceName)
        val xpfInstance = instanceField.get(null)
        val functionName = XpfInterfaceChannel.UNREGISTER_EXTERNAL_BRIDGE
        val function =
            XpfInterface::class.java.getDeclaredMethod(
                functionName.value,
                ExternalBridgeInterface::class.java,
            )
        function.isAccessible = true
        function.invoke(xpfInstance, externalBridge)
    }

    override fun unregisterWebView(webView: WebView) {
        val instanceField = XpfInterface::class.java.getDeclaredField(objectInstanceName)
        val xpfInstance = instanceField.get(null)
        val functionName = XpfInterfaceChannel.UNREGISTER_WEBVIEW
        val function =
            XpfInterface::class.java.getDeclaredMethod(functionName.value, WebView::class.java)
        function.isAccessible = true
        function.invoke(xpfInstance, webView)
    }
}
