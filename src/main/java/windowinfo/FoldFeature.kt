package windowinfo

import android.graphics.Rect

/** A fold or hinge of the display: where it is and how the device is folded. */
class FoldFeature(@JvmField val bounds: Bounds, @JvmField val state: FeatureValue) {
    class Bounds(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int) {
        fun toRect() = Rect(left, top, right, bottom)
    }
}
