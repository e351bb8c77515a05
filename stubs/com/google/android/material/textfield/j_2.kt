// Stand-in: the password-toggle end icon of material's text field under its obfuscated name (OnClickDispatcher kind 2
// is its click action). The served material library has this part package-private under another name; nothing in
// this app creates one.
package com.google.android.material.textfield

import android.widget.EditText

open class j_2 {
    /** The text field's edit text. */
    @JvmField
    var f: EditText? = null

    /** Shows the icon's checked state. */
    open fun q() {}
}
