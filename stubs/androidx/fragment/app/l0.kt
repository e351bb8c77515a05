// Stand-in: the fragment library's the state of one fragment under its obfuscated name (app.parcel.MultiParcelCreator kind 15
// reads it). The served fragment library keeps it package-private under another name; only what that kind calls.
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

class l0() : Parcelable {
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {}

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(15) as Parcelable.Creator<l0>
    }
}
