package manifest

/** A manifest that can be copied down to some of its streams, by key. */
interface CopyableManifest {
    fun copy(keys: List<*>): Any
}
