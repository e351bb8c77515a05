package config

import app.xpf.bridge.BridgeConfigSerializers
import bridge.Message
import bridge.SurveyFrameRect
import com.solraren.android.api.bridge.xpf.BridgeConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The configuration's masking rules and the bridges' messages through their serializers, both ways. */
class SerializersTest {
    private fun <T> roundTrip(serializer: KSerializer<T>, json: String, expected: T) {
        assertEquals(expected, Json.decodeFromString(serializer, json))
        assertEquals(json, Json.encodeToString(serializer, expected))
    }

    private fun missing(serializer: KSerializer<*>, json: String) =
        assertThrows(MissingFieldException::class.java) { Json.decodeFromString(serializer, json) }.missingFields

    @Test
    fun maskingRulesRoundTrip() {
        val pattern = JsonConfig.MaskingRulesTextMaskedPatterns("card", "\\d{16}", "\\d")
        roundTrip(
            RemoteSettings.serializer(),
            """{"is_enabled":true,"app":["a"],"mask_all_text":false,"mask_only":{"mask_input_fields":true,""" +
                """"masked_patterns":[{"label":"card","regex":"\\d{16}","fast_lookup_regex":"\\d"}]}}""",
            RemoteSettings(true, listOf("a"), false, RemoteSetting(true, listOf(pattern))),
        )
        roundTrip(
            JsonConfig.MaskingRulesImageMasking.serializer(),
            """{"app":["main"],"mask_all_images":true}""",
            JsonConfig.MaskingRulesImageMasking(listOf("main"), true),
        )
        roundTrip(
            JsonConfig.MaskingRulesFullMasking.serializer(),
            """{"app":["a"],"flutter_plugin":["f"]}""",
            JsonConfig.MaskingRulesFullMasking(listOf("a"), emptyList(), listOf("f")),
        )
    }

    @Test
    fun maskingRulesNeedTheirRequiredElementsAndDefaultTheOthers() {
        // Optional elements left out take their defaults and are not written back unless defaults are encoded.
        roundTrip(RemoteSettings.serializer(), """{"is_enabled":false,"mask_all_text":true}""", RemoteSettings(false, maskAllText = true))
        roundTrip(JsonConfig.MaskingRulesFullMasking.serializer(), "{}", JsonConfig.MaskingRulesFullMasking())
        assertEquals(
            """{"label":null,"regex":"x","fast_lookup_regex":null}""",
            Json { encodeDefaults = true }.encodeToString(JsonConfig.MaskingRulesTextMaskedPatterns.serializer(), JsonConfig.MaskingRulesTextMaskedPatterns(regex = "x")),
        )
        assertEquals(listOf("mask_all_text"), missing(RemoteSettings.serializer(), """{"is_enabled":true}"""))
        assertEquals(listOf("is_enabled", "mask_all_text"), missing(RemoteSettings.serializer(), """{"mask_only":{}}"""))
        assertEquals(listOf("mask_all_images"), missing(JsonConfig.MaskingRulesImageMasking.serializer(), """{"app":[]}"""))
        assertEquals(listOf("regex"), missing(RemoteSettings.serializer(), """{"is_enabled":true,"mask_all_text":false,"mask_only":{"masked_patterns":[{"label":"l"}]}}"""))
    }

    @Test
    fun surveyBridgeMessagesRoundTripWithEveryElementRequired() {
        roundTrip(Message.serializer(), """{"message":"closed"}""", Message("closed"))
        roundTrip(SurveyFrameRect.serializer(), """{"x":1.5,"y":2.0,"width":300.0,"height":400.0}""", SurveyFrameRect(1.5f, 2f, 300f, 400f))
        assertEquals(listOf("message"), missing(Message.serializer(), "{}"))
        assertEquals(listOf("y", "height"), missing(SurveyFrameRect.serializer(), """{"x":1,"width":2}"""))
    }

    @Test
    fun bridgeConfigIsAnEmptyObject() {
        @Suppress("UNCHECKED_CAST")
        val serializer = BridgeConfigSerializers().serializer() as KSerializer<BridgeConfig>
        assertEquals("{}", Json.encodeToString(serializer, BridgeConfig()))
        assertTrue(Json.decodeFromString(serializer, "{}") is BridgeConfig)
    }
}
