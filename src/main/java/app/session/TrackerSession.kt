package app.session

import app.telemetry.ActivityHolder

/** A WebView tracking session: the current activity, the tracker's monitor and the assets it may load. */
class TrackerSession(val activityProvider: ActivityHolder, val monitor: Any, val assetMode: Any?) {
    companion object shared
}
