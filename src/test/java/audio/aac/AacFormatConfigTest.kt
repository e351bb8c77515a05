package audio.aac

import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import audio.config.AacType
import audio.config.DensityUtil
import audio.track.HeaderTrack
import audio.track.StreamTrack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AacFormatConfigTest {
    @Test
    fun formatAndTracks() {
        val config = AacFormatConfig()
        val format = config.toMediaFormat(DensityUtil(44100, 2, 128000, AacType.AacLc))
        assertEquals("audio/mp4a-latm", format.getString(MediaFormat.KEY_MIME))
        assertEquals(128000, format.getInteger(MediaFormat.KEY_BIT_RATE))
        assertEquals(CodecProfileLevel.AACObjectLC, format.getInteger(MediaFormat.KEY_AAC_PROFILE))

        config.setSampleRate(format, 48000)
        assertEquals(48000, format.getInteger(MediaFormat.KEY_SAMPLE_RATE))
        val stream = config.createTrack(null) as StreamTrack
        assertEquals(listOf(48000, 2, 2), listOf(stream.sampleRate, stream.channelCount, stream.profile))
        assertTrue(config.createTrack("fff1") is HeaderTrack)
    }

    @Test
    fun onlyLowComplexityStreamsWithoutHeader() {
        val config = AacFormatConfig()
        assertThrows(IllegalArgumentException::class.java) { config.createTrack(null) }
        config.toMediaFormat(DensityUtil(44100, 1, 64000, AacType.AacEld))
        assertThrows(IllegalArgumentException::class.java) { config.createTrack(null) }
        assertTrue(config.createTrack("fff1") is HeaderTrack)
    }
}
