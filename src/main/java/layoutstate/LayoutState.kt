package layoutstate

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/** A list layout's saved scroll state: the anchor item's [position], its [offset], and [flag] (laid out from the end). */
class LayoutState : Parcelable {
    @JvmField var position: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var flag: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(position)
        out.writeInt(offset)
        out.writeInt(if (flag) 1 else 0)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(25) as Parcelable.Creator<LayoutState>
    }
}
