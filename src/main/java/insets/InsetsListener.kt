package insets

import android.view.View

/** Applies window insets to a view, and hands on what remains. */
fun interface InsetsListener {
    fun onApplyInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder
}
