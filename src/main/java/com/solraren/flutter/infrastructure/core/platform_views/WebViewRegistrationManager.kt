/*
 * Links Flutter platform views to WebViews and registers each found WebView with the interface
 * bridge under the instance id given at creation. onWebViewCreate registers at once when the
 * platform view is already a WebView. Otherwise it stores the pending instance id and starts a
 * WebViewScanner, whose onWebViewFound callback completes the registration and stops that scanner.
 * onWebViewDispose stops the scanner and unregisters every WebView recorded for that view id.
 * These three callbacks share the maps, and initInstance replaces the single companion instance on
 * each call.
 */
package com.solraren.flutter.infrastructure.core.platform_views

import android.webkit.WebView

import com.solraren.flutter.infrastructure.bridges.XpfInterfaceBridge
import com.solraren.flutter.infrastructure.core.method_call_executor.agents.OnWebViewCreateHandler
import com.solraren.flutter.infrastructure.core.method_call_executor.agents.OnWebViewDisposeHandler

import java.lang.ref.WeakReference
import java.util.WeakHashMap

class WebViewRegistrationManager(
    private val viewFromIdProvider: ViewFromIdProvider,
    private val xpfInterfaceBridge: XpfInterfaceBridge = XpfInterfaceBridge.FACTORY.default_(),
) : OnWebViewCreateHandler,
    OnWebViewDisposeHandler,
    OnWebViewFoundHandler {
    /**
     * Weak keys let collected WebViews drop out, and the value is the view id that dispose matches
     * against.
     */
    private val registeredWebViews: WeakHashMap<WebView, Int> = WeakHashMap()
    private val webViewsToRegister: HashMap<Int, WeakReference<WebView>> = hashMapOf()
    /**
     * Maps a view id to its pending instance id while a scan runs, and only dispose removes
     * entries.
     */
    private val viewIdsToRegister: HashMap<Int, Long> = hashMapOf()
    private val scanners: HashMap<Int, WebViewScanner> = hashMapOf()

    private fun processWebViewRegistration(
        view: WebView,
        instanceId: Long,
        viewId: Int,
    ) {
        // Skips a second bridge registration of the same WebView.
        if (!registeredWebViews.containsKey(view)) {
            registeredWebViews[view] = viewId
            xpfInterfaceBridge.registerWebView(view, instanceId)
        }

        // The scanner for this view id is stopped whether or not the view was newly registered.
        scanners[viewId]?.stop()
        scanners.remove(viewId)
    }

    private fun processWebViewUnRegistration(view: WebView) {
        if (registeredWebViews.containsKey(view)) {
            xpfInterfaceBridge.unregisterWebView(view)
            registeredWebViews.remove(view)
        }
    }

    override fun onWebViewCreate(
        instanceId: Long,
        viewId: Int,
    ) {
        when (val view = viewFromIdProvider.getView(viewId)) {
            is WebView -> processWebViewRegistration(view, instanceId, viewId)

            else -> {
                // For example, create(instanceId 7, viewId 3) stores 3→7, so a later
                // onWebViewFound(w, 3) registers w under 7.
                viewIdsToRegister[viewId] = instanceId
                val scanner = WebViewScanner(viewFromIdProvider, viewId, this)
                scanner.start()
                scanners[viewId] = scanner
            }
        }
    }

    override fun onWebViewDispose(
        instanceId: Long,
        viewId: Int,
    ) {
        scanners[viewId]?.stop()
        // Iterate over a snapshot, since unregistering removes entries from the map.
        registeredWebViews.entries.toList().forEach { entry ->
            if (entry.value == viewId && entry.key != null) {
                processWebViewUnRegistration(entry.key)
            }
        }
        webViewsToRegister.remove(viewId)
        viewIdsToRegister.remove(viewId)
    }

    override fun onWebViewFound(
        webView: WebView,
        viewId: Int,
    ) {
        // A find that arrives after dispose has cleared the pending id is ignored.
        viewIdsToRegister[viewId]?.let { instanceId ->
            processWebViewRegistration(webView, instanceId, viewId)
        }
    }

    companion object {
        var instance: WebViewRegistrationManager? = null
            private set

        fun initInstance(
            flutterEngineProvider: FlutterEngineProvider,
        ): WebViewRegistrationManager {
            val viewFromIdProvider = ViewFromIdProvider(flutterEngineProvider)
            this.instance = WebViewRegistrationManager(viewFromIdProvider)
            return this.instance as WebViewRegistrationManager
        }
    }
}
