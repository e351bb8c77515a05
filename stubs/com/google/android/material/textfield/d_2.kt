// Stand-in: the drop-down end icon of material's text field under its obfuscated name (OnClickDispatcher kind 1 is
// its click action). The served material library has this part package-private under another name; nothing in this
// app creates one.
package com.google.android.material.textfield

open class d_2 {
    /** Opens or closes the drop-down. */
    open fun u() {}

    /** The field's drop-down text view, and whether the end icon shows it open ([m]). */
    lateinit var h: android.widget.AutoCompleteTextView

    @JvmField
    var m: Boolean = false

    /** Turns the end icon's checked (open) state on or off. */
    open fun t(checked: Boolean) {}
}
