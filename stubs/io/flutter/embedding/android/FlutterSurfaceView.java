// Stand-in for the Flutter embedding: the SurfaceView that a FlutterView renders Dart's frames into.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceView;

public class FlutterSurfaceView extends SurfaceView {
    public FlutterSurfaceView(Context context) {
        super(context);
    }
}
