@file:OptIn(InternalSerializationApi::class)

package bridge

import com.solraren.android.survey.bridge.`Message$$serializer`
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/** A message of the survey bridge; its text is required. */
@Serializable(with = `Message$$serializer`::class)
data class Message(val message: String) {
    constructor(seenFields: Int, message: String?) : this(message.orEmpty()) {
        if (seenFields and 1 != 1) throwMissingFieldException(seenFields, 1, `Message$$serializer`.descriptor)
    }
}
