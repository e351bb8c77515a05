/*
 * Keeps the global Logger2 level and file writer in step with two preference flags. It registers
 * as a listener, recomputes once at construction, then again whenever either flag changes.
 */
package app.logging

import android.content.Context
import androidx.camera.core.impl.s_2
import app.levels.toLogLevel
import app.logging.LogProfile.CS_IN_APP
import app.logging.LogProfile.DEBUG
import app.logging.LogProfile.PUBLIC
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import app.prefs.PreferenceListener

class LogLevelController(
    throttler: s_2?,
    private val preferencesStore: FeatureFlagStore,
    context: Context
) : PreferenceListener {

    /**
     * Read once at construction, so every writer uses the same files directory.
     */
    private val logDirectory = context.filesDir.absolutePath

    init {
        preferencesStore.addListener(this)
        refreshLogLevel()
    }

    override fun onPreferenceChanged(key: PreferenceKey) {
        if (key == PreferenceKey.VERBOSE_LOG ||
            key == PreferenceKey.CLIENT_MODE_ACTIVATION_STATE
        ) {
            refreshLogLevel()
        }
    }

    fun refreshLogLevel() {
        // Verbose beats client mode: both true gives DEBUG, only client mode gives CS_IN_APP,
        // neither gives PUBLIC.
        val level = when {
            preferencesStore.getBoolean(PreferenceKey.VERBOSE_LOG, false) -> DEBUG
            preferencesStore.getBoolean(PreferenceKey.CLIENT_MODE_ACTIVATION_STATE, false) -> CS_IN_APP
            else -> PUBLIC
        }

        Logger2.level = if (level == DEBUG) {
            DEBUG.toLogLevel()
        } else {
            level.toLogLevel()
        }

        // Any level other than PUBLIC logs into the files directory; PUBLIC clears the writer, so
        // nothing goes to a file.
        if (level != PUBLIC) {
            Logger2.writer = ProcessingOptions(logDirectory)
        } else {
            Logger2.writer = null
        }
    }
}
