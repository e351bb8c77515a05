// Stand-in: the swipe-refresh layout's saved state under its obfuscated name (app.parcel.MultiParcelCreator
// kind 16 reads it). The served library keeps it package-private under another name.
package androidx.swiperefreshlayout.widget

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.MultiParcelCreator

class j_2 : View.BaseSavedState {
    constructor(parcel: Parcel) : super(parcel)

    constructor(superState: Parcelable?) : super(superState)

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = MultiParcelCreator(16) as Parcelable.Creator<j_2>
    }
}
