package queues

/** A node of a linked queue. */
class QueueNode(@JvmField val value: Any?, @JvmField var next: QueueNode? = null) {
    override fun toString(): String = "QueueNode{$value}"
}
