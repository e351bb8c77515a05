package com.lansano.otpublishers.headless.UI.fragment

import androidx.fragment.app.Fragment

/** An SDK list screen as the merged tasks reach it: a holds its binding (a.a), b its view model. */
open class A_2(@JvmField val b: Lazy<Any>) : Fragment() {
    /** Holds the binding of the screen's views. */
    class BindingHolder(@JvmField val a: Any)

    var a: BindingHolder? = null
}
