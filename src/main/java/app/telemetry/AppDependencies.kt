package app.telemetry

import android.app.Application
import app.config.AppConfig
import app.store.ConfigStore

/** What the project configuration's observer needs: the app, its configuration, and what to run on creation. */
class AppDependencies(
    @JvmField val application: Application,
    @JvmField val config: AppConfig,
    @JvmField val apiKey: String,
    @JvmField val onCreateCallback: () -> Unit,
) {
    @JvmField
    val fetchHolder = FetchHolder(ConfigStore())

    class FetchHolder(@JvmField val instance: Any?)
}
