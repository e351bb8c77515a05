package holder

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/** An optional int value kept in a parcel (app.parcel.MultiParcelCreator's default kind). */
class ParcelValue(parcel: Parcel?) : Parcelable {
    @JvmField
    var value: Int? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeValue(value)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(28) as Parcelable.Creator<ParcelValue>
    }
}
