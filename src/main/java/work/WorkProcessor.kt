package work

import androidx.work.Logger

/** Runs work: the wrappers of the work it runs, by id, and who hears when each has run. */
class WorkProcessor {
    /** Hears that a piece of work ran, and whether it should run again. */
    fun interface ExecutionListener {
        fun onExecuted(id: Any?, needsReschedule: Boolean)
    }

    @JvmField
    val lock = Any()

    @JvmField
    val listeners: MutableList<ExecutionListener> = ArrayList()

    private val wrappers = HashMap<String, WorkWrapper>()

    fun findWrapper(id: String): WorkWrapper? = wrappers[id]

    fun addWrapper(id: String, wrapper: WorkWrapper) {
        synchronized(lock) { wrappers[id] = wrapper }
    }

    fun removeWrapper(id: String): WorkWrapper? = wrappers.remove(id)

    fun isEnqueued(id: String): Boolean = synchronized(lock) { id in wrappers }

    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("Processor")
    }
}
