package app.xpf

import app.analytics.SdkImplementation
import app.core.AppState
import app.core.EventUploader
import app.telemetry.ActivityTracker

/** What each of the SDK's queued API calls is handed: the running SDK's modules. */
class XpfMessage(@JvmField val core: AppState) {
    /** The events not sent yet. */
    @JvmField
    val dataStore: EventUploader = EventUploader.instance

    @JvmField
    val activityTracker: ActivityTracker = ActivityTracker.instance

    @JvmField
    val bridges = core.bridges

    /** The session replay's session, while one records. */
    @JvmField
    @Volatile
    var session: ReplaySession? = null

    private val implementation = SdkImplementation(this)

    fun getImplementation(): SdkImplementation = implementation

    companion object {
        @JvmField
        @Volatile
        var current: XpfMessage? = null
    }
}
