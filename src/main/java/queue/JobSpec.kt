package queue

import tasks.TaskHandle

/** What a queued job runs: its action, its task, and the key that keeps one job a key. */
class JobSpec(@JvmField val action: Runnable, @JvmField val task: TaskHandle?, private val key: Any?) {
    fun key(): Any? = key
}
