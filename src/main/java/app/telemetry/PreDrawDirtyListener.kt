/*
 * Before each draw, marks the cached screenshotter for viewId as busy when the view is dirty;
 * returning true lets the draw go ahead.
 */
package app.telemetry

import android.view.View
import android.view.ViewTreeObserver
import app.consent2.EventSink

internal class PreDrawDirtyListener(
    private val view: View,
    private val cache: EventSink,
    private val viewId: Long
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (view.isDirty) {
            (cache.viewCache as PreDrawListenerCache)[viewId]?.busy = true
        }
        return true
    }
}
