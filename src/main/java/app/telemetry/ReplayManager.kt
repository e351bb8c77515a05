package app.telemetry

import app.logging.Logger2

/** The session replay's state: its running [instance], its [config] and the callbacks waiting until it runs. */
object ReplayManager {
    @JvmField
    var instance: Any? = null

    @JvmField
    val logger = Logger2("SessionReplay")

    @JvmField
    var config: Config? = null

    @JvmField
    val pendingCallbacks: MutableList<() -> Unit> = ArrayList()

    /** The replay's configuration: its feature [flags] (app.features.FeatureFlags). */
    class Config(@JvmField val flags: Any?)
}
