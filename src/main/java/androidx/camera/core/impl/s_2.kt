package androidx.camera.core.impl

import android.media.MediaCodec
import app.codec.CodecAdapter
import app.codec.config.Dependencies
import app.media.TrackFormat
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.fragment.VendorListFragment
import loading.StreamParser
import playlist.PlaylistReader

/** Helpers by kind (not CameraX): 9 creates synchronous media decoders. Each kind adds its members. */
class s_2(@JvmField val kind: Int) {
    /** The parser of a playlist that this factory kind wraps (MultiHandler's ParserFactory role). */
    fun C(): StreamParser = PlaylistReader(null, null)

    /** Kind 9: a decoder of the configured track's format, driven from the caller's thread. */
    fun t(configuration: Dependencies): CodecAdapter =
        CodecAdapter(MediaCodec.createDecoderByType((configuration.format as TrackFormat).sampleMimeType!!), null, null)

    companion object {
        /** A new vendor list of the preference center, sending its UI events to [eventListener]. */
        @JvmStatic
        fun N(eventListener: UiEventListener?, otConfiguration: OTConfiguration?): VendorListFragment {
            val fragment = VendorListFragment()
            fragment.eventListener = eventListener
            fragment.otConfiguration = otConfiguration
            return fragment
        }
    }
}
