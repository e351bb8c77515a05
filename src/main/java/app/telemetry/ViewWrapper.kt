package app.telemetry

import android.view.View

/** A Flutter view held by the replay. */
class ViewWrapper(@JvmField val view: View)
