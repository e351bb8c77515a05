package com.lansano.otpublishers.headless.databinding

import android.widget.CheckBox

/** The views of a preference list screen that the merged tasks touch: e its "all" checkbox, i its list. */
class g_2(@JvmField val e: CheckBox, @JvmField val i: Selectable) {
    /** A list that shows one item as selected. */
    interface Selectable {
        fun o(item: Any?, scroll: Boolean)
    }
}
