package app.view

import android.view.View

/** Tells whether a view is the one looked for. */
fun interface ViewCallback {
    fun matches(view: View): Boolean
}
