package app.adapter

import android.app.Application
import app.consent2.SavedScroll
import app.flags.FeatureFlags
import app.prefs.FeatureFlagStore
import java.io.File

/**
 * The replay's runtime parts of an application: its stored settings ([preferences]) and the folder where
 * replay batches wait to be uploaded ([storage], at most [STORAGE_LIMIT] bytes).
 */
class AppConfig(val application: Application?) {
    constructor() : this(null)

    val preferences: FeatureFlagStore by lazy { FeatureFlagStore(application!!) }

    val storage: SavedScroll by lazy {
        SavedScroll(File(application!!.filesDir, "session_replay").path, STORAGE_LIMIT)
    }

    companion object {
        const val STORAGE_LIMIT = 10L * 1024 * 1024

        private var instance: AppConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(application: Application): AppConfig =
            instance?.takeIf { it.application === application } ?: AppConfig(application).also { instance = it }

        /** The SDK's feature flags, once its start made them. */
        @JvmStatic
        val featureFlags: FeatureFlags?
            get() = FeatureFlags.instance
    }
}
