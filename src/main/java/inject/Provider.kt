package inject

/** Provides an instance. */
interface Provider {
    fun get(): Any?
}
