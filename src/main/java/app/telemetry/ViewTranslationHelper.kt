/*
 * Holds either a list-backed record of mode, offset and appVersion, or a wrapped View with a
 * two-int buffer. translateViews moves that View vertically during a window-insets animation. The
 * shift goes from offset toward 0 as the interpolated fraction goes from 0 to 1.
 */
package app.telemetry

import android.view.View

internal class ViewTranslationHelper {
    var mode:   Int = 0
    var offset: Int = 0
    var appVersion: String? = null
    val view: Any
    var buffer: Any

    constructor(
        mode: Int,
        offset: Int,
        appVersion: String
    ) {
        this.mode = mode
        this.appVersion = appVersion
        this.offset = offset
        this.view = mutableListOf<Int>()
        this.buffer = ByteArray(0)
    }

    constructor(
        view: View
    ) {
        // This constructor leaves mode and offset at 0, so translateViews sets translationY to 0
        // for any fraction.
        this.buffer = IntArray(2)
        this.view = view
    }

    fun translateViews(insets: androidx.core.view.WindowInsetsCompat, anchors: List<androidx.core.view.WindowInsetsAnimationCompat>) {
        for (anchor in anchors) {
            // Only the first entry whose mask has bit 8 set moves the view.
            if ((anchor.typeMask and 8) != 0) {
                // With offset 40 and fraction 0.25, lerp gives 40 + 0.25 × (0 − 40) = 30.
                val translation = com.google.android.material.animation.AnimationUtils.lerp(offset, 0, anchor.interpolatedFraction)
                // Throws ClassCastException when the instance was built by the list-backed
                // constructor.
                val target = view as View
                target.translationY = translation.toFloat()
                break
            }
        }
    }
}
