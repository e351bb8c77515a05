@file:OptIn(InternalSerializationApi::class)

package config

import com.solraren.android.core.features.config.model.`JsonConfig$MaskingRulesFullMasking$$serializer`
import com.solraren.android.core.features.config.model.`JsonConfig$MaskingRulesImageMasking$$serializer`
import com.solraren.android.core.features.config.model.`JsonConfig$MaskingRulesTextMaskedPatterns$$serializer`
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The masking rules of the SDK's JSON configuration (the text rule is [RemoteSettings]). Each rule's constructor
 * with the mask of the elements read fills the absent optional ones with their defaults and refuses a missing
 * required one.
 */
class JsonConfig {
    /** The lists of what is masked whole: in the app, in the SDK's own screens, in the Flutter plugin's. */
    @Serializable(with = `JsonConfig$MaskingRulesFullMasking$$serializer`::class)
    data class MaskingRulesFullMasking(
        val app: List<String> = emptyList(),
        val sdk: List<String> = emptyList(),
        val flutterPlugin: List<String> = emptyList(),
    ) {
        constructor(seenFields: Int, app: List<String>?, sdk: List<String>?, flutterPlugin: List<String>?) :
            this(app ?: emptyList(), sdk ?: emptyList(), flutterPlugin ?: emptyList())

        companion object {
            @JvmField
            val fieldSerializers: Array<KSerializer<*>> = ListSerializer(String.serializer()).let { arrayOf(it, it, it) }
        }
    }

    /** Whether all images are masked (required), and the app's list. */
    @Serializable(with = `JsonConfig$MaskingRulesImageMasking$$serializer`::class)
    data class MaskingRulesImageMasking(val app: List<String> = emptyList(), val maskAllImages: Boolean) {
        constructor(seenFields: Int, app: List<String>?, maskAllImages: Boolean) : this(app ?: emptyList(), maskAllImages) {
            if (seenFields and 2 != 2) throwMissingFieldException(seenFields, 2, `JsonConfig$MaskingRulesImageMasking$$serializer`.descriptor)
        }

        companion object {
            @JvmField
            val fieldSerializers: Array<KSerializer<*>> = arrayOf(ListSerializer(String.serializer()), Boolean.serializer())
        }
    }

    /** A text masked where [regex] (required) matches, once [fastLookupRegex] (when given) matches too. */
    @Serializable(with = `JsonConfig$MaskingRulesTextMaskedPatterns$$serializer`::class)
    data class MaskingRulesTextMaskedPatterns(val label: String? = null, val regex: String, val fastLookupRegex: String? = null) {
        constructor(seenFields: Int, label: String?, regex: String?, fastLookupRegex: String?) :
            this(label, regex.orEmpty(), fastLookupRegex) {
            if (seenFields and 2 != 2) throwMissingFieldException(seenFields, 2, `JsonConfig$MaskingRulesTextMaskedPatterns$$serializer`.descriptor)
        }

        /** The names the remote text rule (DeferredTask kind 2) reads the patterns under. */
        val contextPattern: String? get() = fastLookupRegex
        val textPattern: String get() = regex
    }
}
