// Stand-in (the Flutter engine's text input plugin, under its obfuscated names): the editable text, its state
// and its listeners.
package io.flutter.plugin.editing

import android.view.View
import textinput.EditingState

class g_2(@JvmField var state: EditingState?, @JvmField val view: View) {
    @JvmField
    val listeners = ArrayList<l_2>()

    fun a(listener: l_2) {
        listeners.add(listener)
    }

    fun e(listener: l_2) {
        listeners.remove(listener)
    }

    fun f(state: EditingState?) {
        this.state = state
    }
}
