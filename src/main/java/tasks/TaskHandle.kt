package tasks

import queue.TaskState

/** A running task: its state, and what it is attached to. */
class TaskHandle(@JvmField var state: Any? = TaskState(true)) {
    @JvmField
    var holder: Any? = null

    fun attach(value: Any?) {
        holder = value
    }
}
