// Stand-in: appcompat's spinner saved state under its obfuscated name (app.parcel.MultiParcelCreator kind 10
// reads it). The served appcompat library keeps it package-private under another name.
package androidx.appcompat.widget

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.MultiParcelCreator

/** A view's saved state and whether its drop-down was showing ([a]). */
class B_2 : View.BaseSavedState {
    @JvmField
    var a: Boolean = false

    constructor(parcel: Parcel) : super(parcel)

    constructor(superState: Parcelable?) : super(superState)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeByte(if (a) 1 else 0)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(10) as Parcelable.Creator<B_2>
    }
}
