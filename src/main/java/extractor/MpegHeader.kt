package extractor

/** MPEG audio frame headers. */
object MpegHeader {
    private val BITRATES_V1_L3 = intArrayOf(32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320)
    private val RATES_V1 = intArrayOf(44100, 48000, 32000)

    /** The frame size in bytes of an MPEG-1 layer III frame header, or -1 when [header] is not one. */
    @JvmStatic
    fun getFrameSize(header: Int): Int {
        if (header and 0xFFE00000.toInt() != 0xFFE00000.toInt()) return -1
        if ((header ushr 19) and 3 != 3 || (header ushr 17) and 3 != 1) return -1
        val bitrateIndex = (header ushr 12) and 0xF
        val rateIndex = (header ushr 10) and 3
        if (bitrateIndex == 0 || bitrateIndex == 0xF || rateIndex == 3) return -1
        val padding = (header ushr 9) and 1
        return 144000 * BITRATES_V1_L3[bitrateIndex - 1] / RATES_V1[rateIndex] + padding
    }
}
