/*
 * ViewModel that only holds a FeatureFlagStore and adds no behaviour.
 */
package app.ui.consent

import androidx.lifecycle.ViewModel

import app.prefs.FeatureFlagStore

class PreferencesViewModel(
    val preferencesStore: FeatureFlagStore
) : ViewModel() {}
