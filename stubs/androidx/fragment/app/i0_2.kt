// Stand-in: the fragment manager's saved state under its obfuscated name (app.parcel.MultiParcelCreator kind 14
// reads it): active and added fragments, back stack, its index, the primary fragment, saved back stacks and
// launched requests. The served fragment library keeps it package-private under another name.
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

class i0_2 : Parcelable {
    @JvmField var a: ArrayList<String>? = null
    @JvmField var b: ArrayList<String>? = null
    @JvmField var c: Array<b_2?>? = null
    @JvmField var d: Int = 0
    @JvmField var e: String? = null
    @JvmField var f: ArrayList<String>? = null
    @JvmField var g: ArrayList<c_2>? = null
    @JvmField var h: ArrayList<b0_2>? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(a)
        out.writeStringList(b)
        out.writeTypedArray(c, flags)
        out.writeInt(d)
        out.writeString(e)
        out.writeStringList(f)
        out.writeTypedList(g)
        out.writeTypedList(h)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(14) as Parcelable.Creator<i0_2>
    }
}
