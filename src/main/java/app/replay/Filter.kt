package app.replay

import app.telemetry.CapturedTargetsHolder
import app.telemetry.TapTarget

/** Finds the target of a tap among the captured snapshot targets; [store] holds the screen's timestamp. */
class Filter(val store: Any) {
    /** The topmost target, the one captured last. */
    fun resolveTarget(holder: CapturedTargetsHolder): TapTarget? = holder.capturedTargets.lastOrNull() as? TapTarget
}
