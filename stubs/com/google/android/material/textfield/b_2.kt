// Stand-in: the clear-text end icon of material's text field under its obfuscated name (OnClickDispatcher kind 0 is
// its click action). The served material library has this part package-private under another name; nothing in this
// app creates one.
package com.google.android.material.textfield

import android.widget.EditText

open class b_2 {
    /** The text field's edit text. */
    @JvmField
    var i: EditText? = null

    /** Shows the icon when the field has text. */
    open fun q() {}

    /** Shows (true) or hides the clear-text icon, animated. */
    open fun t(show: Boolean) {}
}
