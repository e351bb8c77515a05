package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.content.Context
import androidx.fragment.app.DialogFragment

/** The mobile preference center's dialog as e.k shows its "No Data Found" alert over it. */
open class h_2 : DialogFragment() {
    /** The context the preference center was opened with. */
    var n0: Context? = null
}
