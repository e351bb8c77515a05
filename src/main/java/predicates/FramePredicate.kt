package predicates

/** Picks the ID3 frames to decode, by id. */
fun interface FramePredicate {
    fun accept(frameId: String): Boolean
}
