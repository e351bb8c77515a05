// Stand-in: the fragment library's record of a fragment that launched a request (its id [a] and request code
// [b]) under its obfuscated name (app.parcel.MultiParcelCreator kind 13 reads it). The served fragment library
// keeps it package-private under another name.
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

class b0_2 : Parcelable {
    @JvmField
    var a: String? = null

    @JvmField
    var b: Int = 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(a)
        out.writeInt(b)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(13) as Parcelable.Creator<b0_2>
    }
}
