package app.di

import android.app.Application
import app.config.ConfigRepository
import app.network.NetworkMonitor
import app.storage.SettingsStore

/** A replay part that is on or off; [get] gives the SDK's shared objects of an application. */
fun interface Dependencies {
    fun isEnabled(): Boolean

    /** The SDK's shared objects, one set per application. */
    class Shared internal constructor(application: Application) {
        val settingsStore = SettingsStore(application)
        val configRepository = ConfigRepository()
        val networkMonitor = NetworkMonitor()
    }

    companion object {
        @Volatile
        private var instance: Shared? = null

        @JvmStatic
        fun get(application: Application): Shared =
            instance ?: synchronized(this) { instance ?: Shared(application).also { instance = it } }
    }
}
