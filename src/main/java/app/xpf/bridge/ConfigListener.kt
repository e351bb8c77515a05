package app.xpf.bridge

import app.telemetry.SessionState

/** Told each time the cross-platform side draws a frame, with the session it was drawn in. */
interface ConfigListener {
    fun onFrame(timestamp: SessionState)
}
