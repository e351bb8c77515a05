// Stand-in for the Flutter embedding's renderer: the window metrics it sends to Dart, here only its display features.
package io.flutter.embedding.engine.renderer;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class FlutterRenderer {
    public static final class ViewportMetrics {
        public final List<DisplayFeature> displayFeatures = new ArrayList<>();
    }

    public static final class DisplayFeature {
        public final Rect bounds;
        public final DisplayFeatureType type;
        public final DisplayFeatureState state;

        public DisplayFeature(Rect bounds, DisplayFeatureType type, DisplayFeatureState state) {
            this.bounds = bounds;
            this.type = type;
            this.state = state;
        }
    }

    public enum DisplayFeatureType {
        UNKNOWN,
        FOLD,
        HINGE,
        CUTOUT
    }

    public enum DisplayFeatureState {
        UNKNOWN,
        POSTURE_FLAT,
        POSTURE_HALF_OPENED
    }
}
