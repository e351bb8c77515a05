package app.usage

import android.app.Application
import app.startup.Startup

/** Counts the calls of the SDK's public API in the SDK's own telemetry. */
object ApiUsage {
    @JvmField
    var application: Application? = null

    @JvmStatic
    fun record(apiName: String) {
        Startup.telemetryService?.count("api.$apiName")
    }
}
