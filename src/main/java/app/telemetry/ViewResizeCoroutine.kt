/*
 * Applies config.height to the view, refreshes the overlay through ScrollContext, and suspends
 * until SdkUtils reports the new layout.
 */
package app.telemetry

import android.view.View

internal suspend fun resizeView(
    view: View,
    config: ViewRefs,
    handler: ScrollContext,
    overlay: View
) {
    val layoutParams = view.layoutParams
    layoutParams.height = config.height
    view.layoutParams = layoutParams
    ScrollContext.updateOverlay(handler, overlay, false)
    SdkUtils.awaitLayout(view)
}
