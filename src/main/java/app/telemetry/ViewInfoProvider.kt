package app.telemetry

import android.view.View

/** Describes a view for its snapshot metadata: its content description, if it has one. */
class ViewInfoProvider {
    fun describe(view: View): String? = view.contentDescription?.toString()
}
