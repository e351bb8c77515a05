package com.solraren.android.api.bridge.xpf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The configuration the SDK gives the cross-platform bridge. No line of the tree names a field of it, so it is
 * empty and serializes as "{}", the plugin's stored bridge configuration before any update.
 */
@Serializable(with = `BridgeConfig$$serializer`::class)
class BridgeConfig

/** [BridgeConfig]'s serializer, which `app.xpf.bridge.BridgeConfigSerializers` hands out: an object of no elements. */
object `BridgeConfig$$serializer` : KSerializer<BridgeConfig> {
    override val descriptor = buildClassSerialDescriptor("com.solraren.android.api.bridge.xpf.BridgeConfig")

    override fun serialize(encoder: Encoder, value: BridgeConfig) =
        encoder.beginStructure(descriptor).endStructure(descriptor)

    override fun deserialize(decoder: Decoder): BridgeConfig {
        val input = decoder.beginStructure(descriptor)
        val index = input.decodeElementIndex(descriptor)
        if (index != CompositeDecoder.DECODE_DONE) throw SerializationException("BridgeConfig has no element $index")
        input.endStructure(descriptor)
        return BridgeConfig()
    }
}
