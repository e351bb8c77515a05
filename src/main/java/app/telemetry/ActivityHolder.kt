package app.telemetry

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity that screen tracking is attached to, held weakly. */
class ActivityHolder(@JvmField val activity: WeakReference<Activity>)
