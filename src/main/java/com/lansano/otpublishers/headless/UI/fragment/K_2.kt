package com.lansano.otpublishers.headless.UI.fragment

import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.databinding.g_2

/** A vendor list screen as the merged tasks reach it: I() is its bound views, b its view model. */
open class K_2(@JvmField val b: Lazy<Any>) : Fragment() {
    /** The screen's views: a.g is its list. */
    class Binding(@JvmField val a: Lists)

    /** The lists of the screen. */
    class Lists(@JvmField val g: g_2.Selectable)

    var binding: Binding? = null

    fun I(): Binding = binding!!

    companion object {
        /** The screen's tag. */
        @JvmField
        val h0_3 = "VendorsList"
    }
}
