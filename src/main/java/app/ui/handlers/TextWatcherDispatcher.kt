/*
 * Text watcher whose kind decides the reaction. Kind 0 updates a TextInputLayout after each edit.
 * Every other kind stores each new text as the developer session-replay URL preference. The
 * remaining callbacks are no-ops.
 */
package app.ui.handlers

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textfield.k
import com.google.android.material.textfield.n0
import com.google.android.material.textfield.q1
import com.google.android.material.textfield.r
import com.google.android.material.textfield.y
import com.google.android.material.textfield.z
import app.telemetry.SettingsHolder
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey

internal class TextWatcherDispatcher(private val target: Any, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            0 -> {
            }
            else -> {
            }
        }
    }

    /**
     * Any nonzero kind writes on every change, so the stored value always holds the full current
     * text; the cast throws if groupConsentMap is not a FeatureFlagStore.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
            }
            else -> {
                ((target as SettingsHolder).settingsViewModel.groupConsentMap as FeatureFlagStore).putString(
                    PreferenceKey.DEVELOPER_SESSION_REPLAY_URL,
                    s.toString()
                )
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                val textInputLayout = target as TextInputLayout
                // Kind 0 needs a TextInputLayout target; r and z get the edited text only when the
                // k and n0 flags are set.
                textInputLayout.y(!textInputLayout.q1, false)
                if (textInputLayout.k) {
                    textInputLayout.r(s)
                }
                if (textInputLayout.n0) {
                    textInputLayout.z(s)
                }
            }
            else -> {
            }
        }
    }
}
