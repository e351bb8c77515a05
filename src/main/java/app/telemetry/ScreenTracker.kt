package app.telemetry

import android.content.Context
import com.solraren.android.internal.features.initialize.SolrarenModule

/** Attaches screen tracking to the activity in the foreground when the SDK starts. */
object ScreenTracker {
    @JvmStatic
    fun install(context: Context) {
        val activity = SolrarenModule.c()?.a?.get() ?: return
        ActivityTracker.attach(activity, ActivityTracker.instance.callbacks, ActivityTracker.instance.config)
    }
}
