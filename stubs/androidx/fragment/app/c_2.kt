// Stand-in: the fragment library's the state of a saved back stack under its obfuscated name (app.parcel.MultiParcelCreator kind 12
// reads it). The served fragment library keeps it package-private under another name; only what that kind calls.
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

class c_2() : Parcelable {
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {}

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(12) as Parcelable.Creator<c_2>
    }
}
