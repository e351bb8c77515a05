package app.dispatch

import java.util.concurrent.Executor

/** Applies a capture session's configuration on its [executor]. */
class CaptureSessionController(@JvmField val executor: Executor) {
    @JvmField
    var configUpdates = 0
}
