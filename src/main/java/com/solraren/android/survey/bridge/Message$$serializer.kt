// PluginGeneratedSerialDescriptor and UnknownFieldException are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.solraren.android.survey.bridge

import bridge.Message

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object `Message$$serializer` : GeneratedSerializer<Message> {
        /**
         * The descriptor has one element, "message" at index 0, and the false flag marks it as
         * required. The serial name given here is how formats identify the type.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.solraren.android.survey.bridge.Message", this, 1).apply {
                addElement("message", false)
            }

        /**
         * Child serializers are listed in element index order, so index 0 maps to the String
         * serializer.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

        override fun serialize(
            encoder: Encoder,
            value: Message
        ) {
            val compositeEncoder = encoder.beginStructure(descriptor)
            compositeEncoder.encodeStringElement(descriptor, 0, value.message)
            compositeEncoder.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): Message {
            val compositeDecoder = decoder.beginStructure(descriptor)
            // setterCalled is a bit mask of the fields that were decoded, and bit 0x1 marks
            // "message" as seen. It goes to the Message constructor along with the value, which
            // may be null.
            var setterCalled = 0
            var message: String? = null
            mainLoop@ while (true) {
                // The loop reads indices until DECODE_DONE, and elements may arrive in any order.
                // Any index other than 0 throws UnknownFieldException.
                when (val i = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@mainLoop
                    0 -> message = compositeDecoder.decodeStringElement(descriptor, 0).also { setterCalled = setterCalled or 0x1 }
                    else -> throw UnknownFieldException(i)
                }
            }
            compositeDecoder.endStructure(descriptor)
            // When the input has no "message", setterCalled stays 0 and message stays null. For
            // example, an empty JSON object yields Message(0, null).
            return Message(setterCalled, message)
        }
    }
