package app.telemetry

import android.app.Application
import android.content.Context
import app.flags.FeatureFlags
import app.storage.StorageProvider
import kotlinx.coroutines.CoroutineScope

/** Loads the SDK's components off the main thread: kind 0 the settings and project configuration. */
class ComponentsLoadTask(
    private val context: Context,
    private val storage: StorageProvider,
    private val kind: Int,
) : suspend (CoroutineScope) -> FeatureFlags {
    override suspend fun invoke(scope: CoroutineScope): FeatureFlags {
        val components = FeatureFlags.getInstance(context.applicationContext as Application)
        storage.prepare()
        // Reading once loads the stored configuration into memory.
        components.configuration.readConfig()
        return components
    }
}
