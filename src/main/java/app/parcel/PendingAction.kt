package app.parcel

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable

/** An action to be sent later: its [intent] and whether it is [enabled] ([MultiParcelCreator] kind 0). */
class PendingAction(@JvmField val intent: PendingIntent?, @JvmField val enabled: Boolean) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(intent, flags)
        out.writeInt(if (enabled) 1 else 0)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(0) as Parcelable.Creator<PendingAction>
    }
}
