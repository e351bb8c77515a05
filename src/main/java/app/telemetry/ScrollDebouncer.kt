package app.telemetry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** A scroll tracker's pending report ([job]), launched in [scope] on the main thread (BannerCallback kind 0). */
class ScrollDebouncer {
    @JvmField
    var job: Job? = null

    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
