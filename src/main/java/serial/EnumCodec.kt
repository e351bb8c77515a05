package serial

import descriptors.ElementDescriptor

/** An enum's serializer: its constants, and the descriptor given to it, if any. */
class EnumCodec(val constants: Array<out Enum<*>>, val customDescriptor: EnumElementDescriptor? = null)

/** An enum's descriptor: one element per constant, in order. */
class EnumElementDescriptor(val serialName: String, capacity: Int) : ElementDescriptor {
    private val names = ArrayList<String>(capacity)

    fun addElement(name: String, optional: Boolean) {
        names.add(name)
    }

    override fun elementCount() = names.size

    override fun nameAt(index: Int) = names[index]

    override fun annotationsAt(index: Int): List<Any> = emptyList()

    override fun toString() = "$serialName$names"
}
