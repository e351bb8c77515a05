/*
 * Declares registration of external bridge objects and of WebViews, with each WebView given a long
 * id when it is registered. FACTORY is one shared Factory whose default_() returns a new
 * XpfInterfaceBridgeImpl each time. Only unregisterWebView declares checked reflection exceptions,
 * including NoSuchFieldException, so only that call makes callers handle them.
 */
package com.solraren.flutter.infrastructure.bridges;

import android.webkit.WebView;

import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface;

import java.lang.reflect.InvocationTargetException;

public interface XpfInterfaceBridge {
    public static final XpfInterfaceBridge.Factory FACTORY = XpfInterfaceBridge.Factory.$$INSTANCE;

    public final static class Factory {

        static final Factory $$INSTANCE = new Factory();

        private Factory() {
        }

        public final XpfInterfaceBridge default_() {
            return new XpfInterfaceBridgeImpl();
        }
    }

    void registerExternalBridge(ExternalBridgeInterface externalBridgeInterface);

    void registerWebView(WebView webView, long id);

    void unregisterExternalBridge(ExternalBridgeInterface externalBridgeInterface);

    void unregisterWebView(WebView webView) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;
}
