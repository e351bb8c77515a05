@file:OptIn(InternalSerializationApi::class)

package bridge

import com.solraren.android.survey.bridge.`SurveyFrameRect$$serializer`
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/** The survey's frame on the screen, as the survey bridge passes it; all four values are required. */
@Serializable(with = `SurveyFrameRect$$serializer`::class)
data class SurveyFrameRect(val x: Float, val y: Float, val width: Float, val height: Float) {
    constructor(seenFields: Int, x: Float, y: Float, width: Float, height: Float) : this(x, y, width, height) {
        if (seenFields and 15 != 15) throwMissingFieldException(seenFields, 15, `SurveyFrameRect$$serializer`.descriptor)
    }
}
