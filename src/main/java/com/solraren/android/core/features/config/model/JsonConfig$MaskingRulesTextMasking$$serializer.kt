// PluginGeneratedSerialDescriptor and the primitive serializers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.solraren.android.core.features.config.model

import config.RemoteSetting
import config.RemoteSettings
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Converts RemoteSettings to and from the four-element MaskingRulesTextMasking structure,
 * delegating element 3 to the mask-only serializer as a nested structure.
 */
object `JsonConfig$MaskingRulesTextMasking$$serializer` : GeneratedSerializer<RemoteSettings> {
    /**
     * is_enabled and mask_all_text are not marked optional, while "app" and "mask_only" are.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.solraren.android.core.features.config.model.JsonConfig.MaskingRulesTextMasking",
            this,
            4,
        ).apply {
            addElement("is_enabled", false)
            addElement("app", true)
            addElement("mask_all_text", false)
            addElement("mask_only", true)
        }

    /**
     * Element 3 wraps the mask-only serializer with nullable so mask_only can hold null; the array
     * order must match the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            BooleanSerializer,
            RemoteSettings.fieldSerializers[1],
            BooleanSerializer,
            `JsonConfig$MaskingRulesTextMaskingMaskOnly$$serializer`.nullable)

    override fun serialize(encoder: Encoder, value: RemoteSettings) {
        val output = encoder.beginStructure(descriptor)
        // The two booleans are written without a default check, so false is emitted as well.
        output.encodeBooleanElement(descriptor, 0, value.isEnabled)
        // Defaults (empty list, null) are only written when defaults are encoded.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.app != emptyList<Any?>()) {
            output.encodeSerializableElement(
                descriptor, 1, RemoteSettings.fieldSerializers[1] as KSerializer<Any?>, value.app)
        }
        output.encodeBooleanElement(descriptor, 2, value.maskAllText)
        // With defaults off, a null maskOnly is skipped, while a non-null one is written as a
        // nested structure by the mask-only serializer.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.maskOnly != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                3,
                `JsonConfig$MaskingRulesTextMaskingMaskOnly$$serializer`,
                value.maskOnly)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): RemoteSettings {
        val input = decoder.beginStructure(descriptor)
        val fieldSerializers = RemoteSettings.fieldSerializers
        var app: Any? = null
        // Nullable so mask_only can be absent or explicitly null in the input.
        var maskOnly: RemoteSetting? = null
        // Bit mask of the elements that were present in the input.
        var seenFields = 0
        // The booleans start false; a missing key leaves false in place with its mask bit clear.
        var isEnabled = false
        var maskAllText = false
        var readMore = true
        while (readMore) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> readMore = false
                0 -> {
                    isEnabled = input.decodeBooleanElement(descriptor, 0)
                    seenFields = seenFields or 1
                }
                1 -> {
                    app = input.decodeSerializableElement(descriptor, 1, fieldSerializers[1], app)
                    seenFields = seenFields or 2
                }
                2 -> {
                    maskAllText = input.decodeBooleanElement(descriptor, 2)
                    seenFields = seenFields or 4
                }
                3 -> {
                    // The previously read value is passed back in, so a repeated key gives the
                    // decoder the earlier nested object.
                    maskOnly = input.decodeNullableSerializableElement(
                        descriptor,
                        3,
                        `JsonConfig$MaskingRulesTextMaskingMaskOnly$$serializer`,
                        maskOnly)
                    // Bits follow index order (is_enabled 1, app 2, mask_all_text 4, mask_only 8);
                    // input with only the two booleans gives 5.
                    seenFields = seenFields or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // After the leading mask, the constructor takes the values in descriptor index order, with
        // app cast back from Any?.
        return RemoteSettings(seenFields, isEnabled, app as List<Nothing>?, maskAllText, maskOnly)
    }
}
