package app.telemetry

import android.view.View
import app.dispatch.ElementHandler
import java.lang.ref.WeakReference

/**
 * The tap handlers of the gesture tracker ([SnapshotViewModel]): kind 0 (views) takes the topmost view that was
 * under the touch at its down (the last captured one still there), kind 1 (snapshots) the last target that the
 * simplified snapshot captured. The target's path is the view's path in its window ([ElementHandler.getViewPath]; sibling indexes skip
 * the views that [ViewClassMatcher] matches).
 */
class DefaultTapHandler(val kind: Int) : TapHandler, Filter {
    override fun handleTap(tapSummary: Summary): TapTarget? {
        if (kind != 0) return (tapSummary as? CapturedTargetsHolder)?.let(::resolveTarget)
        var node = (tapSummary as? CapturedTargetsState)?.capturedTargetsList?.tail
        while (node != null) {
            val view = (node.value as WeakReference<*>).get() as View?
            if (view != null) return TapTarget(view, null, ElementHandler(ViewClassMatcher(), 0).getViewPath(view), null)
            node = node.previous
        }
        return null
    }

    override fun resolveTarget(holder: CapturedTargetsHolder): TapTarget? =
        if (kind == 0) handleTap(holder) else holder.capturedTargets.lastOrNull() as? TapTarget
}
