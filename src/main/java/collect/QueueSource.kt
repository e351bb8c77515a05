package collect

/** Where a queue of media periods comes from. */
fun interface QueueSource {
    fun periods(): List<Any?>
}
