// Stand-in for the Flutter embedding: the view that draws Flutter's layers over platform views.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.View;

public class FlutterImageView extends View {
    public FlutterImageView(Context context) {
        super(context);
    }
}
