package queue

/** Jobs by state: active and done, and the active job of each key. */
class JobQueue {
    @JvmField
    val active = HashSet<QueuedJob>()
    @JvmField
    val done = HashSet<QueuedJob>()
    @JvmField
    val byKey = HashMap<Any?, Any?>()

    /** Forgets a finished job whose task has ended. */
    fun process(job: QueuedJob) {
        val task = job.spec?.task
        if (task == null || !(task.state as TaskState).isActive()) done.remove(job)
    }
}
