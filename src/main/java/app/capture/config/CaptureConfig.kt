package app.capture.config

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** How the replay captures: the density it converts with, and the scope its background work runs in. */
class CaptureConfig(val densityConverter: Any?) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
