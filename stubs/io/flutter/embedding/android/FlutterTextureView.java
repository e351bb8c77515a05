// Stand-in for the Flutter embedding: the TextureView that a FlutterView may render into instead of a surface.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.TextureView;

public class FlutterTextureView extends TextureView {
    public FlutterTextureView(Context context) {
        super(context);
    }
}
