package bandwidth

import android.content.Context

/** The samples of transfer speed that the estimate weighs. */
class SampleWindow {
    @JvmField
    val samples = ArrayList<Any>()

    @JvmField
    var sortOrder = -1

    @JvmField
    var nextIndex = 0

    @JvmField
    var totalWeight = 0
}

/** Estimates the bitrate of the current network from the transfers it is told of. */
class BandwidthTracker(
    @JvmField val context: Context?,
    private val initialBitrates: Map<Int, Long>,
    @JvmField val resetOnChange: Boolean,
) {
    @JvmField
    var networkType = 0

    @JvmField
    var countryCode: String? = null

    @JvmField
    var bitrateEstimate = 0L

    @JvmField
    var activeTransfers = 0

    @JvmField
    var sampleStartMs = 0L

    @JvmField
    var sampleBytes = 0L

    @JvmField
    var totalBytes = 0L

    @JvmField
    var totalElapsedMs = 0L

    @JvmField
    val sampleWindow = SampleWindow()

    private val listeners = ArrayList<(Int, Long, Long) -> Unit>()

    /** The bitrate assumed on a network of [type] before any sample, 1 Mbit/s when none is given. */
    fun initialBitrate(type: Int): Long = initialBitrates[type] ?: 1_000_000L

    fun addListener(listener: (Int, Long, Long) -> Unit) {
        listeners.add(listener)
    }

    /** Tells the listeners of a sample: its duration, its bytes and the estimate. */
    fun notifySample(elapsedMs: Int, bytes: Long, bitrate: Long) {
        listeners.forEach { it(elapsedMs, bytes, bitrate) }
    }
}

/** Hears of network type changes for [tracker]. */
class BandwidthListener(@JvmField val tracker: BandwidthTracker)
