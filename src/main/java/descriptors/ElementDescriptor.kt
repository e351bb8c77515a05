package descriptors

/** A serial descriptor's elements: their count, names and annotations. */
interface ElementDescriptor {
    fun elementCount(): Int

    fun nameAt(index: Int): String

    fun annotationsAt(index: Int): List<Any>
}
