package app.session

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import app.logging.Logger2
import app.flags.FeatureFlags
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.OverlayService

/**
 * The client mode's state: the stored settings, and the screen number its counts were made on. From the SDK's
 * start ([start]), its overlay shows while the client mode's activation state is on (set by its deep link or its
 * developer activation screen).
 */
class ClientModeModule(val application: Application) {
    /** The SDK's settings store (one for the process). */
    @JvmField
    val store: FeatureFlagStore = FeatureFlags.getInstance(application).preferencesStore

    @JvmField
    var screenNumber = 0

    private val activationListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == PreferenceKey.CLIENT_MODE_ACTIVATION_STATE.name) {
            if (isActivated()) showOverlay() else application.stopService(Intent(application, OverlayService::class.java))
        }
    }

    fun start() {
        store.preferences.registerOnSharedPreferenceChangeListener(activationListener)
        if (isActivated()) showOverlay()
    }

    private fun isActivated() = store.getBoolean(PreferenceKey.CLIENT_MODE_ACTIVATION_STATE, false)

    private fun showOverlay() {
        logger.info("Client mode on: showing its overlay")
        application.startService(Intent(application, OverlayService::class.java))
    }

    companion object {
        @JvmField
        var instance: ClientModeModule? = null

        @JvmField
        val logger = Logger2("CsClientModeModule")
    }
}
