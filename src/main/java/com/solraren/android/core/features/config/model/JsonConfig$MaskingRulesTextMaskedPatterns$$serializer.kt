// PluginGeneratedSerialDescriptor and the primitive serializers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.solraren.android.core.features.config.model

import config.JsonConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Converts JsonConfig.MaskingRulesTextMaskedPatterns to and from a three-element structure: a
 * "regex" string that is not marked optional, between the optional nullable strings "label" and
 * "fast_lookup_regex".
 */
object `JsonConfig$MaskingRulesTextMaskedPatterns$$serializer` :
    GeneratedSerializer<JsonConfig.MaskingRulesTextMaskedPatterns> {

    /**
     * Only "regex" is added as non-optional; the other two keys may be absent from the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.solraren.android.core.features.config.model.JsonConfig.MaskingRulesTextMaskedPatterns",
            this,
            3,
        ).apply {
            addElement("label", true)
            addElement("regex", false)
            addElement("fast_lookup_regex", true)
        }

    /**
     * Nullable string serializers for elements 0 and 2 and a plain one for regex, in descriptor
     * order.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer.nullable, StringSerializer, StringSerializer.nullable)

    override fun serialize(encoder: Encoder, value: JsonConfig.MaskingRulesTextMaskedPatterns) {
        val output = encoder.beginStructure(descriptor)
        // Null is the default and is only written when defaults are encoded.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.label != null) {
            // encodeNullableSerializableElement allows a null label to be written as an explicit
            // null when defaults are encoded.
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.label)
        }
        // regex has no default to omit, so it is written unconditionally.
        output.encodeStringElement(descriptor, 1, value.regex)
        // With defaults off, a pattern with label "x" and no fast lookup regex writes only "label"
        // and "regex".
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.fastLookupRegex != null) {
            output.encodeNullableSerializableElement(
                descriptor, 2, StringSerializer, value.fastLookupRegex)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): JsonConfig.MaskingRulesTextMaskedPatterns {
        val input = decoder.beginStructure(descriptor)
        var label: String? = null
        // Held as nullable because the key may be missing; it then reaches the constructor as null
        // with bit 2 clear.
        var regex: String? = null
        var fastLookupRegex: String? = null
        // Bit mask of the elements that were present in the input.
        var seenFields = 0
        var readMore = true
        while (readMore) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> readMore = false
                0 -> {
                    // The nullable serializer accepts an explicit null in the input, which still
                    // sets bit 1 and so counts as present.
                    label = input.decodeNullableSerializableElement(
                        descriptor, 0, StringSerializer, label)
                    seenFields = seenFields or 1
                }
                1 -> {
                    // decodeStringElement reads a non-null string, and bit 2 records that this key
                    // arrived.
                    regex = input.decodeStringElement(descriptor, 1)
                    seenFields = seenFields or 2
                }
                2 -> {
                    fastLookupRegex = input.decodeNullableSerializableElement(
                        descriptor, 2, StringSerializer, fastLookupRegex)
                    seenFields = seenFields or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Input with all three keys sets bits 1, 2 and 4 for seenFields 7; input with only "regex"
        // gives 2.
        return JsonConfig.MaskingRulesTextMaskedPatterns(seenFields, label, regex, fastLookupRegex)
    }
}
