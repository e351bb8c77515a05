package app.frames

import android.view.Choreographer

/** Asks [choreographer] for the next vsync and tells [onFrame] its frame time (nanoseconds). */
class FrameCallback(@JvmField val choreographer: Choreographer, private val onFrame: (Long) -> Unit) :
    Choreographer.VsyncCallback {
    override fun onVsync(data: Choreographer.FrameData) {
        onFrame(data.frameTimeNanos)
    }
}
