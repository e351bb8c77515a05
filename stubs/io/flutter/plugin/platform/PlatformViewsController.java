// Stand-in for the Flutter embedding: the engine's platform views (Android views shown inside the Flutter UI),
// kept by their view id. Dart creates and disposes them on the engine's platform views channel; each is made by
// the factory registered for its view type.
package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final SparseArray<PlatformView> platformViews = new SparseArray<>();
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public View getPlatformViewById(int viewId) {
        PlatformView view = platformViews.get(viewId);
        return view == null ? null : view.getView();
    }

    public PlatformViewRegistry getRegistry() {
        return (viewTypeId, factory) -> factories.putIfAbsent(viewTypeId, factory) == null;
    }

    /** Answers Dart's create ({"id", "viewType", "params"}) and dispose ({"id"}) of a platform view. */
    public void attach(Context context, BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            if (call.method.equals("create")) {
                int id = call.<Integer>argument("id");
                String viewType = call.argument("viewType");
                PlatformViewFactory factory = factories.get(viewType);
                if (factory == null) {
                    throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
                }
                byte[] params = call.argument("params");
                Object args = params == null ? null : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
                platformViews.put(id, factory.create(context, id, args));
                result.success(null);
            } else if (call.method.equals("dispose")) {
                int id = call.<Integer>argument("id");
                PlatformView view = platformViews.get(id);
                if (view != null) {
                    platformViews.remove(id);
                    view.dispose();
                }
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }
}
