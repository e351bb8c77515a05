/*
 * Declares the calls that carry events, crash reports, session replay data and external-view
 * registration to the Flutter side, and each method name matches a FlutterInterfaceChannel value.
 * FACTORY is one shared Factory, and each default_() call returns a new
 * FlutterInterfaceBridgeImpl, so callers that need a single bridge must keep the instance. The
 * three send methods declare reflection exceptions that callers must catch or declare; the view
 * registration methods declare none.
 */
package com.solraren.flutter.infrastructure.bridges;

import android.view.View;

import com.solraren.android.api.bridge.flutter.ExternalViewBridge;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface FlutterInterfaceBridge {

    public static final FlutterInterfaceBridge.Factory FACTORY = FlutterInterfaceBridge.Factory.$$INSTANCE;

    public final static class Factory {

        static final Factory $$INSTANCE = new Factory();

        private Factory() {
        }

        public final FlutterInterfaceBridge default_() {
            return new FlutterInterfaceBridgeImpl();
        }
    }

    void registerExternalView(View view, ExternalViewBridge externalViewBridge);

    void sendCrashReports(List<byte[]> list) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void sendEvent(String str) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void sendSessionReplayProtoDataList(List<byte[]> list) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void unRegisterExternalView(View view);
}
