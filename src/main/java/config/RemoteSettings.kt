@file:OptIn(InternalSerializationApi::class)

package config

import com.solraren.android.core.features.config.model.`JsonConfig$MaskingRulesTextMaskingMaskOnly$$serializer`
import com.solraren.android.core.features.config.model.`JsonConfig$MaskingRulesTextMasking$$serializer`
import com.solraren.android.core.features.config.model.`JsonConfig$MaskingRulesTextMaskedPatterns$$serializer`
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The remote text masking rule: whether it is on and masks all text (both required), or only the texts that
 * [maskOnly] names. The masking rules read it under their own names ([textRemote], [editableText]).
 */
@Serializable(with = `JsonConfig$MaskingRulesTextMasking$$serializer`::class)
data class RemoteSettings(
    val isEnabled: Boolean,
    val app: List<String> = emptyList(),
    val maskAllText: Boolean,
    val maskOnly: RemoteSetting? = null,
) {
    constructor(seenFields: Int, isEnabled: Boolean, app: List<String>?, maskAllText: Boolean, maskOnly: RemoteSetting?) :
        this(isEnabled, app ?: emptyList(), maskAllText, maskOnly) {
        if (seenFields and 5 != 5) throwMissingFieldException(seenFields, 5, `JsonConfig$MaskingRulesTextMasking$$serializer`.descriptor)
    }

    val textRemote: Boolean get() = maskAllText
    val editableText: RemoteSetting? get() = maskOnly

    companion object {
        @JvmField
        val fieldSerializers: Array<KSerializer<*>> = arrayOf(
            Boolean.serializer(),
            ListSerializer(String.serializer()),
            Boolean.serializer(),
            `JsonConfig$MaskingRulesTextMaskingMaskOnly$$serializer`.nullable,
        )
    }
}

/** What the text rule masks when not all text: input fields, and the texts its patterns match. */
@Serializable(with = `JsonConfig$MaskingRulesTextMaskingMaskOnly$$serializer`::class)
data class RemoteSetting(
    val maskInputFields: Boolean = false,
    val maskedPatterns: List<JsonConfig.MaskingRulesTextMaskedPatterns> = emptyList(),
) {
    constructor(seenFields: Int, maskedPatterns: List<JsonConfig.MaskingRulesTextMaskedPatterns>?, maskInputFields: Boolean) :
        this(maskInputFields, maskedPatterns ?: emptyList())

    val enabled: Boolean get() = maskInputFields
    val rules: List<JsonConfig.MaskingRulesTextMaskedPatterns> get() = maskedPatterns

    companion object {
        @JvmField
        val fieldSerializers: Array<KSerializer<*>> = arrayOf(
            Boolean.serializer(),
            ListSerializer(`JsonConfig$MaskingRulesTextMaskedPatterns$$serializer`),
        )
    }
}
