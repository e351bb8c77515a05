package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The TV preference center as its data callback (MultiHandler kind 11) reaches it: a progress view (A0), the
 * content (j), its UI event sink (c), its context (a) and the rendering of its data (O).
 */
open class M_2 : Fragment() {
    /** Hears the screen's UI events by number. */
    fun interface EventSink {
        fun b(event: Int)
    }

    lateinit var A0: View
    @JvmField
    var j: View? = null
    @JvmField
    var c: EventSink? = null
    @JvmField
    var a: Context? = null

    /** Shows the downloaded data in the container. */
    open fun O(container: View?) {
        container?.visibility = View.VISIBLE
    }
}
