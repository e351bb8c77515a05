package jsoncheck

import descriptors.ElementDescriptor
import errors.SerializationFailure
import json.JsonFormat

/** Checks of a descriptor's names before a JSON format reads by them. */
object NamingChecks {
    /** Each element's name is read once: a name given to two elements throws. */
    fun validateNaming(descriptor: ElementDescriptor, format: JsonFormat) {
        val names = HashSet<String>()
        for (index in 0 until descriptor.elementCount()) {
            if (!names.add(descriptor.nameAt(index))) {
                throw SerializationFailure("The name '${descriptor.nameAt(index)}' is given twice in $descriptor")
            }
        }
    }
}
