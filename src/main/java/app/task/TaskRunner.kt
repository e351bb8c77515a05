package app.task

import support.NetworkType

/** Runs tasks on its engine once it is ready. */
class TaskRunner(@JvmField val engine: Engine) {
    /** What runs the tasks, and on which network. */
    interface Engine {
        fun configure(networkType: NetworkType)
    }

    @JvmField
    @Volatile
    var isReady = false
}
