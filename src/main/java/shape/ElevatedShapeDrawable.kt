package shape

import android.graphics.drawable.GradientDrawable

/**
 * A shape whose shadow follows its parents' elevation: [drawableState] holds the elevation overlay
 * and the summed elevation of the parents, and updateZ applies it.
 */
class ElevatedShapeDrawable : GradientDrawable() {
    class ElevationOverlay(@JvmField val enabled: Boolean)

    class State {
        var elevationOverlay: ElevationOverlay? = null
        var parentAbsoluteElevation: Float = 0f
        var z: Float = 0f
    }

    val drawableState = State()

    fun updateZ() {
        drawableState.z = drawableState.parentAbsoluteElevation
        invalidateSelf()
    }
}
