// Stand-in: material's date picker month under its obfuscated name (app.parcel.MultiParcelCreator kinds 17 and
// 19 read it). The served material library makes its month only package-privately.
package com.google.android.material.datepicker

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/** A month ([month], 0 = January) of a [year]. */
class r_2 private constructor(@JvmField val year: Int, @JvmField val month: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(year)
        out.writeInt(month)
    }

    override fun equals(other: Any?): Boolean = other is r_2 && other.year == year && other.month == month

    override fun hashCode(): Int = year * 12 + month

    companion object {
        @JvmStatic
        fun a(year: Int, month: Int): r_2 = r_2(year, month)

        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(19) as Parcelable.Creator<r_2>
    }
}
