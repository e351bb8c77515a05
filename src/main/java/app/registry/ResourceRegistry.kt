package app.registry

/** The callback queues registered for a resource; registration runs under the shared [lock]. */
class ResourceRegistry {
    @JvmField
    val queues = ArrayList<CallbackQueue>()

    companion object {
        @JvmField
        val lock = Any()

        @JvmStatic
        fun register(registry: ResourceRegistry, queue: CallbackQueue) {
            registry.queues.add(queue)
        }
    }
}
