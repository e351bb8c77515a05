package com.solraren.android.api.bridge.xpf

import android.webkit.WebView
import app.telemetry.TaskQueue
import app.telemetry.TrackedWebView
import app.telemetry.WebViewTracker
import app.xpf.XpfMessage
import app.xpf.bridge.TrackingCommand
import app.xpf.bridge.XpfCallback

/**
 * The SDK's side of the cross-platform layers: their bridges and their WebViews. A bridge is told
 * the tracking state once registered, and of each change after.
 */
object XpfInterface {
    fun registerExternalBridge(externalBridge: ExternalBridgeInterface) =
        TaskQueue.instance.enqueue(true, XpfCallback(externalBridge, 0))

    fun unregisterExternalBridge(externalBridge: ExternalBridgeInterface) =
        TaskQueue.instance.enqueue(true, XpfCallback(externalBridge, 1))

    fun registerWebView(webView: WebView, id: Long) {
        val tracked = TrackedWebView(webView, id)
        WebViewTracker.queue[webView] = tracked
        if (TrackedWebView.isTrackingEnabled()) tracked.bridge.start()
    }

    fun unregisterWebView(webView: WebView) {
        WebViewTracker.queue.remove(webView)
    }

    @JvmStatic
    fun b(externalBridge: ExternalBridgeInterface, message: XpfMessage) {
        if (externalBridge !in message.bridges) message.bridges.add(externalBridge)
        externalBridge.notifySDKStateChanges(TrackingCommand.START, message.core.commandBus.state)
    }

    @JvmStatic
    fun a(externalBridge: ExternalBridgeInterface, message: XpfMessage) {
        message.bridges.remove(externalBridge)
    }
}
