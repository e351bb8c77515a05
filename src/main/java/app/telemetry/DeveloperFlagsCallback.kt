/*
 * Handles one callback value in one of two ways, chosen by kind. For kind 0, a fetch result other
 * than success launches a FetchCoroutine on the tracker's scope. A success result instead
 * increments the shared counter, then calls retry or fail depending on whether the tracker's
 * pending collection is empty. Any other kind adds or removes one flag in a shared string set and
 * saves the whole set to preferences. The untyped fields are cast per kind, so wrong types throw
 * ClassCastException.
 */
package app.telemetry

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import m8.i_2
import app.prefs.PreferenceKey

class DeveloperFlagsCallback(
    val counter: Any, // Ref.IntRef for kind=0; MutableSet<String> for kind=1
    val holder: Any, // RetryTracker for kind=0; String flag for kind=1
    val source: Any, // FetchSource for kind=0; SettingsViewModelHolder for kind=1
    val kind: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                val result = p1 as i_2
                val retryTracker = holder as RetryTracker
                val retryCount = counter as Ref.IntRef
                if (result != ResultFlags.SUCCESS) {
                    retryTracker.scope.launch(
                        block = FetchCoroutine(result, retryTracker, source as FetchSource, retryCount, null)
                    )
                } else {
                    retryCount.element++
                    if (retryTracker.pending.isEmpty()) {
                        retryTracker.retry(retryCount.element)
                    } else {
                        retryTracker.fail(retryCount.element)
                    }
                }
                Unit
            }
            else -> {
                val enabled = p1 as Boolean
                @Suppress("UNCHECKED_CAST")
                val flags = counter as MutableSet<String>
                val flag = holder as String
                // The set is changed in place, so the caller's set and later calls see the change
                // before it is saved.
                if (enabled) flags.add(flag) else flags.remove(flag)
                val settingsViewModel = (source as SettingsViewModelHolder).settingsViewModel
                val key = PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_STATES
                settingsViewModel.featureFlagStore.preferences.edit().putStringSet(key.name, flags).apply()
                Unit
            }
        }
    }
}
