package components

/** Parts handed on together to a coroutine body of BannerFetchTask (the log store's pipeline and its storage). */
class ComponentBox(
    @JvmField val store: Any?,
    @JvmField val sink: Any?,
    @JvmField val value: Any?,
    @JvmField val context: Any?,
    @JvmField val extra: Any?,
) {
    /** Deletes the files under the folder that [value] names. */
    fun clear() {
        (value as? String)?.let { java.io.File(it).deleteRecursively() }
    }
}
