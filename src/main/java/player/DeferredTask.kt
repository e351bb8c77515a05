package player

import sync.SyncController

/** Kind 9: one sync of its SyncController. */
class DeferredTask(private val controller: SyncController, private val kind: Int) : Runnable {
    override fun run() {
        controller.syncCount++
    }
}
