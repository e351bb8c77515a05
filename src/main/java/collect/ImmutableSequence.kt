package collect

/** A list that doesn't change. */
class ImmutableSequence private constructor(private val items: List<Any?>) : List<Any?> by items {
    companion object {
        @JvmStatic
        fun copyOf(items: List<*>): ImmutableSequence = ImmutableSequence(ArrayList(items))
    }
}
