/*
 * Produces one masking decision or recording status per kind, read from Dependencies at each
 * invoke. Kinds 0 to 5 return a Mask. A deciding local flag or remote setting gives MaskSource or
 * UnMask with a rule label, and a rule with nothing to say gives NoMask. Kind 6 and every kind
 * above it return a recording status from the app config. decide lists these providers for one
 * view, with the view's own and parent rules first and the default rule last. It then folds them
 * into one Mask, starting from NoMask.
 */
package app.telemetry

import app.datastore.DeferredTask
import app.prefs.PreferenceKey
import app.viewlight.ItemMask
import di.Dependencies

/**
 * Provides session replay masking rules and recording status from local and remote configuration.
 */
class MaskingRuleProvider(
    val source: Dependencies,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // The local flag defaults to true, so with no stored value the default rule masks.
                val defaultMasking = source.featureFlagStore.isEnabled(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, true)
                if (defaultMasking) MaskSource("DefaultMask") else UnMask("DefaultMask")
            }
            1 -> {
                // Configure default masking rules from remote session replay configuration.
                val itemSource = source.itemSource()
                val remote = itemSource?.remoteSettings
                var defaultMaskParams: Boolean? = null
                if (remote != null) {
                    // Worked values: textRemote false with editableText present gives true, which
                    // becomes UnMask below. textRemote true gives false, which becomes MaskSource.
                    // textRemote false with editableText null also gives false, which becomes
                    // MaskSource.
                    defaultMaskParams = !remote.textRemote && remote.editableText != null
                }
                // Without remote settings, fall back to the local default masking flag.
                val masked = if (defaultMaskParams != null) {
                    !defaultMaskParams
                } else {
                    source.featureFlagStore.isEnabled(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, true)
                }
                if (masked) {
                    MaskSource("DefaultTextMask")
                } else {
                    UnMask("DefaultTextMask")
                }
            }
            2 -> {
                // Comparing with true sends both null and false to NoMask; kind 3 turns false into
                // UnMask.
                if (source.imageRemoteFlag() == true) {
                    MaskSource("AllImageRemote")
                } else {
                    NoMask
                }
            }
            3 -> {
                if (source.imageRemoteFlag() == false) {
                    UnMask("AllImageRemote")
                } else {
                    NoMask
                }
            }
            4 -> {
                val itemSource = source.itemSource()
                if (itemSource != null) {
                    val remoteSettings = itemSource.remoteSettings
                    if (null != remoteSettings && remoteSettings.textRemote) {
                        MaskSource("AllTextRemote")
                    } else {
                        NoMask
                    }
                } else {
                    NoMask
                }
            }
            5 -> {
                val itemSource = source.itemSource()
                if (itemSource != null) {
                    val remoteSettings = itemSource.remoteSettings
                    if (remoteSettings != null) {
                        // textRemote true masks editable text without checking editableText.
                        // Otherwise editableText must be present and enabled, and enabled false
                        // returns NoMask.
                        if (!remoteSettings.textRemote) {
                            val maskParams = remoteSettings.editableText
                            if (maskParams == null || !maskParams.enabled) {
                                return NoMask
                            }
                        }
                        return MaskSource("EditableTextRemote")
                    }
                }
                NoMask
            }
            6 -> {
                if (source.appConfig.isEnabled("session_recording")) {
                    RecordingStatus.RECORDING
                } else {
                    RecordingBlocked(StopReason.TRACKING_DISABLED)
                }
            }
            else -> {
                val configData = source.appConfig.getConfigData()
                // A missing config counts as limit 0. RECORDING is returned only when the limit is
                // non-zero and the identity id is non-empty; every other case gives STOPPED.
                val recordingLimit = configData?.recordingLimit ?: 0
                if (recordingLimit != 0) {
                    val configData2 = source.appConfig.getConfigData()
                    val identity = configData2?.identity
                    val id = identity?.id ?: ""
                    if (id.isNotEmpty()) {
                        RecordingStatus.RECORDING
                    } else {
                        RecordingStatus.STOPPED
                    }
                } else {
                    RecordingStatus.STOPPED
                }
            }
        }
    }

    companion object {
        /**
         * The mask decision of one view: the first rule that decides, in order the view's own (instance or type)
         * setting, its parent's mask, the remote rules of its kind (edit text, all text, the text patterns, image), then the defaults.
         */
        fun decide(node: ItemMask, parent: ItemMask?, source: Dependencies): Mask {
            // Rules are added in priority order. Text nodes get the text rules, and childless
            // non-text nodes get the image rules. Any other node gets only the own, parent and
            // default rules.
            val rules = ArrayList<() -> Any?>()
            rules.add(MaskProvider(node, 1))
            rules.add(MaskProvider(parent, 0))
            if (node.text != null) {
                if (node.className?.endsWith("EditText") == true) rules.add(MaskingRuleProvider(source, 5))
                rules.add(MaskingRuleProvider(source, 4))
                rules.add(DeferredTask(2, source, node))
                rules.add(MaskingRuleProvider(source, 1))
            } else if (node.children.isEmpty()) {
                rules.add(MaskingRuleProvider(source, 2))
                rules.add(MaskingRuleProvider(source, 3))
            }
            rules.add(MaskingRuleProvider(source, 0))
            // Each rule goes through SdkUtils.getOrCompute with the mask built so far, starting
            // from NoMask.
            return rules.fold(NoMask as Mask) { mask, rule -> SdkUtils.getOrCompute(mask) { rule() as Mask } }
        }
    }
}
