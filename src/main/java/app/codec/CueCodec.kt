package app.codec

import android.os.Bundle
import android.os.Parcel

object CueCodec {
    /** The bytes of a cue list and its duration (a parcelled bundle). */
    @JvmStatic
    fun encode(durationUs: Long, cues: List<Any?>): ByteArray {
        val bundle = Bundle().apply {
            putLong("d", durationUs)
            putStringArrayList("c", ArrayList(cues.map { it.toString() }))
        }
        val parcel = Parcel.obtain()
        return try {
            parcel.writeBundle(bundle)
            parcel.marshall()
        } finally {
            parcel.recycle()
        }
    }
}
