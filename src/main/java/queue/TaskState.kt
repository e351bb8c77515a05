package queue

/** Whether a task still runs. */
class TaskState(private val active: Boolean) {
    fun isActive(): Boolean = active
}
