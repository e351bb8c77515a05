package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import androidx.fragment.app.Fragment

/** A TV vendor screen as the merged tasks reach it: vlBack is its back control. */
open class E_2 : Fragment() {
    lateinit var vlBack: View
    /** The position of the list item that gets the focus back. */
    @JvmField
    var D0 = 0
}
