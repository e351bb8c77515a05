package app.parcel

import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver

/**
 * A media session's wrapper of a result receiver [a] ([MultiParcelCreator] kind 6); the served media library
 * keeps its own package-private.
 */
class ResultReceiverWrapper : Parcelable {
    @JvmField
    var a: ResultReceiver? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        a!!.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(6) as Parcelable.Creator<ResultReceiverWrapper>
    }
}
