// PluginGeneratedSerialDescriptor and the primitive serializers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.solraren.android.core.features.config.model

import config.RemoteSetting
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
 * Converts RemoteSetting to and from a two-element structure with an optional "mask_input_fields"
 * flag and an optional "masked_patterns" list.
 */
object `JsonConfig$MaskingRulesTextMaskingMaskOnly$$serializer` :
    GeneratedSerializer<RemoteSetting> {
    /**
     * Both elements are optional, so an empty structure decodes with seenFields 0.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.solraren.android.core.features.config.model.JsonConfig.MaskingRulesTextMaskingMaskOnly",
            this,
            2,
        ).apply {
            addElement("mask_input_fields", true)
            addElement("masked_patterns", true)
        }

    /**
     * Index 1 reuses RemoteSetting's own field serializer for the pattern list.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(BooleanSerializer, RemoteSetting.fieldSerializers[1])

    override fun serialize(encoder: Encoder, value: RemoteSetting) {
        val output = encoder.beginStructure(descriptor)
        // Defaults (false, empty list) are only written when defaults are encoded.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.maskInputFields) {
            // With defaults off the flag is written only when true, so false is left out of the
            // output.
            output.encodeBooleanElement(descriptor, 0, value.maskInputFields)
        }
        // An empty pattern list, compared by content, is likewise left out unless defaults are
        // encoded.
        if (output.shouldEncodeElementDefault(descriptor, 1) ||
            value.maskedPatterns != emptyList<Any?>()) {
            output.encodeSerializableElement(
                descriptor,
                1,
                RemoteSetting.fieldSerializers[1] as KSerializer<Any?>,
                value.maskedPatterns)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): RemoteSetting {
        val input = decoder.beginStructure(descriptor)
        val fieldSerializers = RemoteSetting.fieldSerializers
        // Kept as Any? while reading; the cast in the constructor call gives it its list type.
        var maskedPatterns: Any? = null
        // Bit mask of the elements that were present in the input.
        var seenFields = 0
        // Starts false; bit 1 of the mask tells whether the key was actually read.
        var maskInputFields = false
        var readMore = true
        while (readMore) {
            // DECODE_DONE stops the loop; any index other than 0 or 1 throws
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> readMore = false
                0 -> {
                    maskInputFields = input.decodeBooleanElement(descriptor, 0)
                    seenFields = seenFields or 1
                }
                1 -> {
                    maskedPatterns = input.decodeSerializableElement(
                        descriptor, 1, fieldSerializers[1], maskedPatterns)
                    // masked_patterns sets bit 2, so input holding only that key gives seenFields
                    // 2.
                    seenFields = seenFields or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The constructor takes the mask, then the patterns, then the flag, which differs from the
        // descriptor order.
        return RemoteSetting(seenFields, maskedPatterns as List<Nothing>?, maskInputFields)
    }
}
