// Stand-in for the Flutter embedding: the engine's platform views (Android views shown inside the Flutter UI),
// kept by their view id.
package io.flutter.plugin.platform;

import android.util.SparseArray;
import android.view.View;

public class PlatformViewsController {
    private final SparseArray<View> platformViews = new SparseArray<>();

    public View getPlatformViewById(int viewId) {
        return platformViews.get(viewId);
    }
}
