package app.telemetry

import android.view.View

/**
 * The view a tap landed on: the view, the root it was found under ([marker], a snapshot root for snapshot
 * targets), its path, and what the target reports about itself.
 */
class TapTarget(
    @JvmField val view: View,
    @JvmField val marker: ReplayMarker?,
    @JvmField val path: String,
    @JvmField val targetData: Any?,
) {
    val root: ReplayMarker?
        get() = marker
}
