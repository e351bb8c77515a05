package app.telemetry

import android.view.ViewGroup
import app.customvar.CustomVar

/** A screen that a per-screen recorder handed to the replay: its id, name, custom variables and root view. */
class SyncData(
    val screenId: String?,
    val screenName: String?,
    val customVariables: Array<CustomVar>,
    val root: ViewGroup,
)
