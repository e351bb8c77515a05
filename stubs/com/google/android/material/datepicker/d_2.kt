// Stand-in: material's date picker validator of dates from a point on, under its obfuscated name
// (app.parcel.MultiParcelCreator kinds 17 and 18 read it). The served material library's is built only by
// its own factory.
package com.google.android.material.datepicker

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/** Allows the dates (UTC milliseconds) from [point] on. */
class d_2(@JvmField val point: Long) : Parcelable {
    fun isValid(date: Long): Boolean = date >= point

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(point)
    }

    override fun equals(other: Any?): Boolean = other is d_2 && other.point == point

    override fun hashCode(): Int = point.hashCode()

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(18) as Parcelable.Creator<d_2>
    }
}
