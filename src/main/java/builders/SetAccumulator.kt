package builders

/** A set under construction; e.r hands back the shared EMPTY one when nothing was added. */
class SetAccumulator(@JvmField val backing: Backing) {
    /** The elements, counted once finish() has run. */
    class Backing {
        private val elements = LinkedHashSet<Any?>()
        var count: Int = 0
            private set

        fun add(element: Any?) = elements.add(element)

        fun finish() {
            count = elements.size
        }
    }

    companion object {
        @JvmField
        val EMPTY = SetAccumulator(Backing())
    }
}
