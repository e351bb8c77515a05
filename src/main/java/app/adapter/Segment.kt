package app.adapter

/**
 * One segment of a version ([ValueList]): numeric segments compare by value, others as text, and a
 * numeric segment sorts before a text one.
 */
class Segment {
    @JvmField
    var value: String? = null

    fun compareWith(other: Segment, options: CompareOptions): Int {
        val a = value.orEmpty()
        val b = other.value.orEmpty()
        val x = a.toBigIntegerOrNull()
        val y = b.toBigIntegerOrNull()
        return when {
            x != null && y != null -> x.compareTo(y)
            x != null -> -1
            y != null -> 1
            else -> a.compareTo(b, options.ignoreCase)
        }
    }

    override fun equals(other: Any?): Boolean = other is Segment && other.value == value

    override fun hashCode(): Int = value.hashCode()

    /** Makes segments copied from a template. */
    class Factory {
        fun create(template: Segment): Any = Segment().also { it.value = template.value }
    }

    companion object {
        @JvmField
        val DEFAULT = Segment()

        @JvmField
        val FACTORY = Factory()
    }
}
