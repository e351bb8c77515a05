package layoutstate

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/** A full-span item of a staggered grid: its [position], gap direction ([offset]), [flag] and per-span gaps ([values]). */
class SpanItem : Parcelable {
    @JvmField var position: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var flag: Boolean = false
    lateinit var values: IntArray

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(position)
        out.writeInt(offset)
        out.writeInt(if (flag) 1 else 0)
        if (::values.isInitialized && values.isNotEmpty()) {
            out.writeInt(values.size)
            out.writeIntArray(values)
        } else {
            out.writeInt(0)
        }
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(26) as Parcelable.Creator<SpanItem>
    }
}
