// PluginGeneratedSerialDescriptor and the primitive serializers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.solraren.android.core.features.config.model

import config.JsonConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Converts JsonConfig.MaskingRulesImageMasking to and from a two-element structure: an optional
 * "app" list and a "mask_all_images" boolean that is not marked optional.
 */
object `JsonConfig$MaskingRulesImageMasking$$serializer` :
    GeneratedSerializer<JsonConfig.MaskingRulesImageMasking> {
    /**
     * Indexes 0 and 1 fixed here must match the ones used in serialize, deserialize and
     * childSerializers.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.solraren.android.core.features.config.model.JsonConfig.MaskingRulesImageMasking",
            this,
            2,
        ).apply {
            addElement("app", true)
            addElement("mask_all_images", false)
        }

    override fun serialize(encoder: Encoder, value: JsonConfig.MaskingRulesImageMasking) {
        val output = encoder.beginStructure(descriptor)
        // An empty list is the default and is only written when defaults are encoded.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.app != emptyList<Any?>()) {
            output.encodeSerializableElement(
                descriptor,
                0,
                JsonConfig.MaskingRulesImageMasking.fieldSerializers[0] as KSerializer<Any?>,
                value.app)
        }
        // mask_all_images has no default check, so it is written on every call, false included.
        output.encodeBooleanElement(descriptor, 1, value.maskAllImages)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): JsonConfig.MaskingRulesImageMasking {
        val input = decoder.beginStructure(descriptor)
        val fieldSerializers = JsonConfig.MaskingRulesImageMasking.fieldSerializers
        var app: Any? = null
        // Bit mask of the elements that were present in the input.
        var seenFields = 0
        // Starts false, so if the key never arrives the constructor receives false with mask bit 2
        // clear.
        var maskAllImages = false
        var readMore = true
        while (readMore) {
            // The loop ends on DECODE_DONE; any index other than 0 or 1 throws
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> readMore = false
                0 -> {
                    app = input.decodeSerializableElement(descriptor, 0, fieldSerializers[0], app)
                    // app sets bit 1 and mask_all_images sets bit 2, so a structure holding both
                    // keys yields 3.
                    seenFields = seenFields or 1
                }
                1 -> {
                    maskAllImages = input.decodeBooleanElement(descriptor, 1)
                    seenFields = seenFields or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The mask precedes the fields, and the list read as Any? is cast back for the
        // constructor.
        return JsonConfig.MaskingRulesImageMasking(seenFields, app as List<Nothing>?, maskAllImages)
    }

    /**
     * The boolean element uses BooleanSerializer while "app" reuses the class's own field
     * serializer, listed in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            JsonConfig.MaskingRulesImageMasking.fieldSerializers[0],
            BooleanSerializer)
}
