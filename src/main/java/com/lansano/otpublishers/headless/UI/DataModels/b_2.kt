package com.lansano.otpublishers.headless.UI.DataModels

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/** A parcelable model of the consent screens that app.parcel.MultiParcelCreator kind 20 restores; it carries no fields. */
class b_2() : Parcelable {
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {}

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(20) as Parcelable.Creator<b_2>
    }
}
