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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Converts JsonConfig.MaskingRulesFullMasking to and from a three-element structure whose elements
 * "app", "sdk" and "flutter_plugin" are all marked optional, using the per-field serializers from
 * the class's fieldSerializers array.
 */
object `JsonConfig$MaskingRulesFullMasking$$serializer` :
    GeneratedSerializer<JsonConfig.MaskingRulesFullMasking> {

    /**
     * The order of the addElement calls fixes indexes 0 to 2, which serialize, deserialize and
     * childSerializers all rely on; moving one call without the others would pair a key with the
     * wrong field.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.solraren.android.core.features.config.model.JsonConfig.MaskingRulesFullMasking",
            this,
            3,
        ).apply {
            addElement("app", true)
            addElement("sdk", true)
            addElement("flutter_plugin", true)
        }

    /**
     * Returns the three list serializers in descriptor index order, so entry i must describe
     * element i.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val fieldSerializers = JsonConfig.MaskingRulesFullMasking.fieldSerializers
        return arrayOf(fieldSerializers[0], fieldSerializers[1], fieldSerializers[2])
    }

    override fun serialize(encoder: Encoder, value: JsonConfig.MaskingRulesFullMasking) {
        val output = encoder.beginStructure(descriptor)
        val fieldSerializers = JsonConfig.MaskingRulesFullMasking.fieldSerializers
        // Empty lists are the defaults and are only written when defaults are encoded.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.app != emptyList<Any?>()) {
            output.encodeSerializableElement(
                descriptor, 0, fieldSerializers[0] as KSerializer<Any?>, value.app)
        }
        // With defaults not encoded, an empty app and an sdk holding one entry write only "sdk";
        // lists are compared by content, so any empty list counts as the default.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.sdk != emptyList<Any?>()) {
            output.encodeSerializableElement(
                descriptor, 1, fieldSerializers[1] as KSerializer<Any?>, value.sdk)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) ||
            value.flutterPlugin != emptyList<Any?>()) {
            output.encodeSerializableElement(
                descriptor, 2, fieldSerializers[2] as KSerializer<Any?>, value.flutterPlugin)
        }
        // endStructure must follow the last element so the encoder can close the structure it
        // opened in beginStructure.
        output.endStructure(descriptor)
    }

    /**
     * Reads elements in whatever order the decoder reports them, then builds the object from the
     * collected values plus a presence mask.
     */
    override fun deserialize(decoder: Decoder): JsonConfig.MaskingRulesFullMasking {
        val input = decoder.beginStructure(descriptor)
        val fieldSerializers = JsonConfig.MaskingRulesFullMasking.fieldSerializers
        // Each value stays null until its key is read, and a key that never arrives reaches the
        // constructor as null with its mask bit clear.
        var app: Any? = null
        var sdk: Any? = null
        var flutterPlugin: Any? = null
        // Bit mask of the elements that were present in the input.
        var seenFields = 0
        var readMore = true
        // decodeElementIndex returns DECODE_DONE when no elements remain, which ends the loop; an
        // index outside 0..2 raises UnknownFieldException.
        while (readMore) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> readMore = false
                0 -> {
                    // The value read so far is passed back in as the previous value, so a key seen
                    // twice gives the decoder the earlier result.
                    app = input.decodeSerializableElement(descriptor, 0, fieldSerializers[0], app)
                    // Each element sets its own bit (app 1, sdk 2, flutter_plugin 4); input
                    // holding only "sdk" and "flutter_plugin" ends with seenFields 6.
                    seenFields = seenFields or 1
                }
                1 -> {
                    sdk = input.decodeSerializableElement(descriptor, 1, fieldSerializers[1], sdk)
                    seenFields = seenFields or 2
                }
                2 -> {
                    flutterPlugin = input.decodeSerializableElement(
                        descriptor, 2, fieldSerializers[2], flutterPlugin)
                    seenFields = seenFields or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The mask goes first, followed by the three lists in descriptor order.
        return JsonConfig.MaskingRulesFullMasking(
            seenFields,
            app as List<Nothing>?,
            sdk as List<Nothing>?,
            flutterPlugin as List<Nothing>?,
        )
    }
}
