package queue

/** A job in a queue: its spec once started, and what runs when it starts. */
class QueuedJob(@JvmField val onStart: Runnable) {
    @JvmField
    var spec: JobSpec? = null
}
