package app.telemetry

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * The application's lifecycle: [ActivityTracker2] moves it to CREATED with the first activity.
 */
class AppLifecycleOwner : LifecycleOwner {
    val registry = LifecycleRegistry(this)
    var created = false

    override val lifecycle: Lifecycle get() = registry
}
