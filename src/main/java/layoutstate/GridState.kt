package layoutstate

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/**
 * A staggered grid's saved state: anchor [position] and [offset], the span offsets ([firstValues]) and span
 * lookup ([secondValues]) with their counts, the reverse / from-end / right-to-left flags and the full-span [items].
 */
class GridState : Parcelable {
    @JvmField var position: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var firstCount: Int = 0
    lateinit var firstValues: IntArray
    @JvmField var secondCount: Int = 0
    lateinit var secondValues: IntArray
    @JvmField var reversed: Boolean = false
    @JvmField var fromEnd: Boolean = false
    @JvmField var rtl: Boolean = false
    @JvmField var items: List<*>? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(position)
        out.writeInt(offset)
        out.writeInt(firstCount)
        if (firstCount > 0) out.writeIntArray(firstValues)
        out.writeInt(secondCount)
        if (secondCount > 0) out.writeIntArray(secondValues)
        out.writeInt(if (reversed) 1 else 0)
        out.writeInt(if (fromEnd) 1 else 0)
        out.writeInt(if (rtl) 1 else 0)
        out.writeList(items)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(27) as Parcelable.Creator<GridState>
    }
}
