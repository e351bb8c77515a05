package app.telemetry

import android.view.View

/** How a snapshot is built: only the target view's image, or also the plain colours of view groups. */
class Options(val matchTarget: Boolean, val target: View?, val captureBackground: Boolean)
