package app.dispatch

/** Keeps the latest camera images in [ringBuffer] for zero-shutter-lag capture. */
class ZslController(capacity: Int = 3) {
    @JvmField
    val ringBuffer = RingBuffer(capacity)

    /** The newest images, at most [capacity]; the oldest is closed when a new one comes. */
    class RingBuffer(private val capacity: Int) {
        @JvmField
        val images = ArrayDeque<AutoCloseable>()

        fun enqueue(image: AutoCloseable) {
            images.addLast(image)
            while (images.size > capacity) images.removeFirst().close()
        }
    }
}
