/*
 * A one-argument callback that writes a setting value into the feature flag store held by the
 * owner's settings view model, with kind picking the preference key and the expected value type.
 * Kinds 0, 1 and every kind outside 0 to 6 expect a Number and store an int; kinds 2 to 6 expect a
 * Boolean. Kind 5 also clears the view tree log when it is switched off.
 */
package app.telemetry

import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import java.io.File

/**
 * Stores a changed developer setting of the settings screen; [kind] selects the setting.
 */
internal class ReplaySettingsListener(
    private val owner: SettingsHolder,
    private val kind: Int) : (Any?) -> Any? {
    /**
     * A value of the wrong type, or null, fails its cast with an exception; in every branch except
     * kind 5 this happens before anything is stored.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // toInt truncates, so 29.9 stores 29.
                val fps = (value as Number).toInt()
                (owner.settingsViewModel.groupConsentMap as FeatureFlagStore).putInt(
                    PreferenceKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE,
                    fps
                )
            }

            1 -> {
                val imageQuality = (value as Number).toInt()
                (owner.settingsViewModel.groupConsentMap as FeatureFlagStore).putInt(
                    PreferenceKey.DEVELOPER_SESSION_REPLAY_IMAGE_QUALITY_VALUE,
                    imageQuality
                )
            }

            2 -> {
                val isChecked = value as Boolean
                (owner.settingsViewModel.groupConsentMap as FeatureFlagStore).putBoolean(
                    PreferenceKey.DEVELOPER_SESSION_REPLAY_FORCE_ANIMATION_DETECTION,
                    isChecked
                )
            }

            3 -> {
                val isChecked = value as Boolean
                (owner.settingsViewModel.groupConsentMap as FeatureFlagStore).putBoolean(
                    PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING,
                    isChecked
                )
            }

            4 -> {
                val isChecked = value as Boolean
                (owner.settingsViewModel.groupConsentMap as FeatureFlagStore).putBoolean(
                    PreferenceKey.SESSION_REPLAY_FORCE_START,
                    isChecked
                )
            }

            5 -> {
                val isChecked = value as Boolean
                (owner.settingsViewModel.groupConsentMap as FeatureFlagStore)
                    .putBoolean(
                        PreferenceKey.DEVELOPER_SESSION_REPLAY_LOG_VIEWLIGHT_TREE,
                        isChecked
                    )

                // The flag has already been stored as false by this point, so the log state is
                // cleared after the new setting is saved.
                if (!isChecked) {
                    // Turning the tree log off drops its state and deletes the log file
                    val treeLog = owner.settingsViewModel.sdkConsentMap as ViewLightTreeLog
                    treeLog.pendingTree = null
                    treeLog.lastTree = null
                    treeLog.treeCount = 0
                    // deleteRecursively also removes a directory with its contents; the exists
                    // check skips a file that is not there.
                    val logFile = treeLog.logFile as File
                    if (logFile.exists()) {
                        logFile.deleteRecursively()
                    }
                }
            }

            6 -> {
                val isChecked = value as Boolean
                (owner.settingsViewModel.groupConsentMap as FeatureFlagStore).putBoolean(
                    PreferenceKey.SESSION_REPLAY_SHOW_MASKING_INDICATOR,
                    isChecked
                )
            }

            else -> {
                val maximumUsage = (value as Number).toInt()
                (owner.settingsViewModel.groupConsentMap as FeatureFlagStore).putInt(
                    PreferenceKey.DEVELOPER_SESSION_REPLAY_MAXIMUM_USAGE_ON_UI_THREAD_IN_MILLI_SEC,
                    maximumUsage
                )
            }
        }
        // Unit is returned as Any? to satisfy the function type.
        return Unit
    }
}
