package Q

/** A back-stack entry that holds a surface until it is closed. */
fun interface m_2 : AutoCloseable {
    override fun close()
}
