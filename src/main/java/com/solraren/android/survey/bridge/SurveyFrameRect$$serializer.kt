// PluginGeneratedSerialDescriptor and UnknownFieldException are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.solraren.android.survey.bridge

import bridge.SurveyFrameRect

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
object `SurveyFrameRect$$serializer` : GeneratedSerializer<SurveyFrameRect> {
        /**
         * The descriptor has four required float elements at fixed indices: x=0, y=1, width=2,
         * height=3. serialize and deserialize both depend on this numbering.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.solraren.android.survey.bridge.SurveyFrameRect", this, 4).apply {
                addElement("x", false)
                addElement("y", false)
                addElement("width", false)
                addElement("height", false)
            }

        override fun childSerializers(): Array<KSerializer<*>> {
            // One Float serializer instance is reused for all four elements, listed in element
            // index order.
            val floatSerializer = Float.serializer()
            return arrayOf(floatSerializer, floatSerializer, floatSerializer, floatSerializer)
        }

        override fun serialize(
            encoder: Encoder,
            value: SurveyFrameRect
        ) {
            // Fields are written in index order, each as a float element with its own index. A
            // rect with x=10, y=20, width=100, height=50 is therefore written as four float
            // elements at indices 0 to 3.
            val compositeEncoder = encoder.beginStructure(descriptor)
            compositeEncoder.encodeFloatElement(descriptor, 0, value.x)
            compositeEncoder.encodeFloatElement(descriptor, 1, value.y)
            compositeEncoder.encodeFloatElement(descriptor, 2, value.width)
            compositeEncoder.encodeFloatElement(descriptor, 3, value.height)
            compositeEncoder.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): SurveyFrameRect {
            val compositeDecoder = decoder.beginStructure(descriptor)
            // Each decoded field sets its own bit: x 0x1, y 0x2, width 0x4, height 0x8. A complete
            // input gives 0xF, and input with only x and width gives 0x5.
            var setterCalled = 0
            // Each field starts at 0.0f, so a field missing from the input reaches the constructor
            // as zero. Its bit stays unset, and the mask carries that fact.
            var x = 0.0f
            var y = 0.0f
            var width = 0.0f
            var height = 0.0f
            // Fields may arrive in any order until DECODE_DONE. Any index outside 0 to 3 throws
            // UnknownFieldException.
            mainLoop@ while (true) {
                when (val i =
                    compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@mainLoop
                    0 -> x = compositeDecoder.decodeFloatElement(descriptor, 0)
                        .also { setterCalled = setterCalled or 0x1 }
                    1 -> y = compositeDecoder.decodeFloatElement(descriptor, 1)
                        .also { setterCalled = setterCalled or 0x2 }
                    2 -> width = compositeDecoder.decodeFloatElement(descriptor, 2)
                        .also { setterCalled = setterCalled or 0x4 }
                    3 -> height = compositeDecoder.decodeFloatElement(descriptor, 3)
                        .also { setterCalled = setterCalled or 0x8 }
                    else -> throw UnknownFieldException(i)
                }
            }
            compositeDecoder.endStructure(descriptor)
            // The mask goes to the constructor first, followed by the four values in declaration
            // order.
            return SurveyFrameRect(setterCalled, x, y, width, height)
        }
    }
