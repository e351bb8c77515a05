// Stand-in: material's date picker calendar bounds under their obfuscated name (app.parcel.MultiParcelCreator
// kind 17 reads them). The served material library builds its own only through its builder.
package com.google.android.material.datepicker

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/** The months a picker spans ([start] to [end]), the one it opens at, its date validator and first weekday. */
class b_2(
    @JvmField val start: r_2?,
    @JvmField val end: r_2?,
    @JvmField val validator: d_2?,
    @JvmField val openAt: r_2?,
    @JvmField val firstDayOfWeek: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(start, 0)
        out.writeParcelable(end, 0)
        out.writeParcelable(openAt, 0)
        out.writeParcelable(validator, 0)
        out.writeInt(firstDayOfWeek)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(17) as Parcelable.Creator<b_2>
    }
}
