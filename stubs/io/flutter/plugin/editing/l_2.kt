// Stand-in (the Flutter engine's text input plugin, under its obfuscated names): the plugin's state that
// app.adapter.AdapterHolder's text input kinds read and set: view [a], input method manager [b], configuration
// [f], input target [e_2], editable [h], restart flag [i], autofill state [j], viewport rect [m], last editing
// state [o] and whether input restarts on a virtual display [p].
package io.flutter.plugin.editing

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import textinput.EditingState
import textinput.InputConfiguration
import tuples.ValueHolder

class l_2(@JvmField val a: View) {
    @JvmField val b: InputMethodManager = a.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    @JvmField var f: InputConfiguration? = null
    @JvmField var e_2 = ValueHolder(k_2.NO_TARGET, 0, 13)
    @JvmField var h = g_2(null, a)
    @JvmField var i = false
    @JvmField var j: Any? = null
    @JvmField var m: Rect? = null
    @JvmField var o: EditingState? = null
    @JvmField var p = true

    /** Clears the previous input target's state. */
    fun d() {
        j = null
    }

    /** Applies a client's configuration. */
    fun e(configuration: InputConfiguration?) {
        f = configuration
    }
}
