package com.lansano.otpublishers.headless.UI.DataModels

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/** A named list of the consent screens: its name [a] travels in a parcel, its items [b] start empty on restore. */
class e : Parcelable {
    @JvmField
    var a: String? = null

    @JvmField
    var b: ArrayList<Any?> = ArrayList()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(a)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(21) as Parcelable.Creator<e>
    }
}
