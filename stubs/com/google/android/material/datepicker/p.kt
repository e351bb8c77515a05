// Stand-in: a part of material's date picker under its obfuscated name (OnClickDispatcher kind 5 is its click
// action). The served material library has this part package-private under another name; nothing in this app
// creates one.
package com.google.android.material.datepicker

open class p {
    /** Switches the picker between its calendar and its text input. */
    open fun I() {}
}
