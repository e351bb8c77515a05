package receiver

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/** Carries a [callback] across a parcel as its binder (app.parcel.MultiParcelCreator kind 22). */
class RemoteWrapper : Parcelable {
    @JvmField
    var callback: IRemote? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStrongBinder(callback?.asBinder())
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(22) as Parcelable.Creator<RemoteWrapper>
    }
}
