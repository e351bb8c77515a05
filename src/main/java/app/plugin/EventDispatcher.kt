package app.plugin

/** The events that the config SDK's Flutter plugin sends to Dart, one stream each, kept until they are taken. */
object EventDispatcher {
    /** One stream of events. */
    class EventStream {
        private val pending = ArrayList<Any?>()

        @Synchronized
        fun send(event: Any?) {
            pending.add(event)
        }

        /** The events sent since the last take, oldest first. */
        @Synchronized
        fun take(): List<Any?> = ArrayList(pending).also { pending.clear() }
    }

    @JvmField
    val inAppEvents = EventStream()

    @JvmField
    val deepLinkEvents = EventStream()

    @JvmField
    val pushEvents = EventStream()
}
